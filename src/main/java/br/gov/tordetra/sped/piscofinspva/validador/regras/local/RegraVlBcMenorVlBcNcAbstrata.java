/*
 * Reports an error when a record's base value is greater than its NC base value. The check applies
 * only when the CST is 53 to 56 or 63 to 66 and the NC value is positive. parse reads the COFINS
 * fields when the record id is M505 and the PIS fields otherwise. getNomeCampo only chooses which
 * field the error is attached to.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class RegraVlBcMenorVlBcNcAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String vlBc;
	private String vlBcNc;
	private String cst;

	public abstract String getNomeCampo();
	
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);
		
		// An empty field means the rule does not apply.
		if (Campo.verificaVazio(vlBcNc) || Campo.verificaVazio(vlBc) || Campo.verificaVazio(cst)) return inconsistencias;
		
		// An NC value of zero or below also skips the rule.
		if (!(UtilString.converteToBigDecimal(vlBcNc).compareTo(BigDecimal.ZERO) > 0)) return inconsistencias;
		
		Integer cstInt = UtilString.converteToInteger(cst);
		
		// Example: CST 54 with NC 500.00 and base 600.00 gives an error; a base of 500.00, or CST
		// 57, gives none.
		if (!((cstInt >= 53 && cstInt <= 56) || (cstInt >= 63 && cstInt <=66))) return inconsistencias;
		
		BigDecimal valorCalculado = UtilString.converteToBigDecimal(vlBcNc);

		if (UtilString.converteToBigDecimal(vlBc).compareTo(valorCalculado) > 0) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(final Registro registro) {
		
		String idMsg = MensagensValidador.MSG_VL_BC_MENOR_VL_BC_NC.name();
		Campo campo = registro.getCampo(getNomeCampo());

		// The message gets a null value parameter.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,null);
	}

	private void parse(Registro registro) {
		// Here the record id, not getNomeCampo, decides between the PIS and COFINS fields.
		if ("M505".equals(registro.getMetadadosRegistro().getId())) {
			cst = registro.getCampo("CST_COFINS").getValor();
			vlBc = registro.getCampo("VL_BC_COFINS").getValor();
			vlBcNc = registro.getCampo("VL_BC_COFINS_NC").getValor();
		} else {
			cst = registro.getCampo("CST_PIS").getValor();
			vlBc = registro.getCampo("VL_BC_PIS").getValor();
			vlBcNc = registro.getCampo("VL_BC_PIS_NC").getValor();
		}
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
