/*
 * Base for checks that a credit-base field, named by the subclass, equals VL_OPER_DEP minus
 * PARC_OPER_NAO_BC_CRED. Subclasses only supply the field name, which is used both to read the
 * value and to attach the error. validarRegistro stores the expected value in a field, and
 * getInconsistencia reports it to two decimals. The value is checked only; no generation step
 * exists.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class RegraVlBcCredF120Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	/**
	 * Name of the field both compared and flagged.
	 */
	public abstract String getNomeCampo();
	
	/**
	 * Set by validarRegistro just before getInconsistencia reads it in the same call.
	 */
	private BigDecimal _valorCalculado;

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();	
		
		
		String vlBcCred = registro.getCampo(getNomeCampo()).getValor();
		String vlOperDep = registro.getCampo("VL_OPER_DEP").getValor();
		String parcOperNaoBcCred = registro.getCampo("PARC_OPER_NAO_BC_CRED").getValor();

		// A blank parcel counts as zero, so the expected value becomes VL_OPER_DEP itself. A blank
		// credit base also counts as zero, so it is flagged whenever the expected value is not
		// zero.
		if (Campo.verificaVazio(vlOperDep)) { return inconsistencias; /* Sem VL_OPER_DEP a regra não se aplica */ }
		if (Campo.verificaVazio(parcOperNaoBcCred)) { parcOperNaoBcCred = "0"; }
		if (Campo.verificaVazio(vlBcCred)) { vlBcCred = "0"; }
		
		//Converte valores em decimal
		BigDecimal vlOperDepCore = UtilString.converteToBigDecimal(vlOperDep);
		BigDecimal parcOperNaoBcCredCore = UtilString.converteToBigDecimal(parcOperNaoBcCred);
		BigDecimal vlBcCredCore = UtilString.converteToBigDecimal(vlBcCred);

		// Se PARC_OPER_NAO_BC_CRED = não informado
		// VL_BC_CRED = VL_OPER_DEP
		
		
		//VL_BC_CRED = VL_OPER_DEP - PARC_OPER_NAO_BC_CRED
		
		_valorCalculado = vlOperDepCore.subtract(parcOperNaoBcCredCore); 
		
		// Example: VL_OPER_DEP 500.00 minus parcel 120.00 expects 380.00. The result is not
		// floored, so a larger parcel gives a negative expected value.
		if (vlBcCredCore.compareTo(_valorCalculado) != 0) {
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}
	
	private Inconsistencia getInconsistencia(Registro registro){
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VL_BC_CRED_F120.name(), registro, campo, UtilString.formataBigDecimal(_valorCalculado, 2));
	}
}
