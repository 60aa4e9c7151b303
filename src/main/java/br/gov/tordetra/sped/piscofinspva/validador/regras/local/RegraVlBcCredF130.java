/*
 * Checks that VL_BC_CRED equals VL_OPER_AQUIS minus PARC_OPER_NAO_BC_CRED and reports a mismatch,
 * with the expected value to two decimals, on VL_BC_CRED. validarRegistro stores the expected
 * value in a field so that getInconsistencia can build the message. Nothing is written back.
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

/**
 * 
 * REGRA: Calcula o VL_BC_CRED F130
 *
 */
public class RegraVlBcCredF130 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Expected VL_BC_CRED, valid only during the validarRegistro call that set it.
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
		
		
		
		String vlBcCred = registro.getCampo("VL_BC_CRED").getValor();
		String vlOperAquis = registro.getCampo("VL_OPER_AQUIS").getValor();		

		// Unlike the F120 rules, a blank credit base skips the check rather than counting as zero.
		if (Campo.verificaVazio(vlBcCred) || Campo.verificaVazio(vlOperAquis)) { return inconsistencias; }
		
		String parcOperNaoBcCred = registro.getCampo("PARC_OPER_NAO_BC_CRED").getValor();
		// A missing parcel counts as zero, so the expected value is VL_OPER_AQUIS in full.
		if (Campo.verificaVazio(parcOperNaoBcCred)) {
			parcOperNaoBcCred = "0";
		}
		
		// Converte valores em decimal
		BigDecimal vlOperAquisCore = UtilString.converteToBigDecimal(vlOperAquis);
		BigDecimal parcOperNaoBcCredCore = UtilString.converteToBigDecimal(parcOperNaoBcCred);
		// vlBcPisCore holds the parsed VL_BC_CRED value.
		BigDecimal vlBcPisCore = UtilString.converteToBigDecimal(vlBcCred);
	
		// VL_BC_CRED = VL_OPER_AQUIS - PARC_OPER_NAO_BC_CRED
		_valorCalculado = vlOperAquisCore.subtract(parcOperNaoBcCredCore);	
		
		// Example: VL_OPER_AQUIS 1000.00 with no parcel expects 1000.00, so a declared 990.00 is
		// flagged; 1000 and 1000.00 match because scale is ignored.
		if ( vlBcPisCore.compareTo( _valorCalculado ) != 0 ) {
			inconsistencias.add( getInconsistencia(registro) );
		}
		
		return inconsistencias;		
	}	
	
	private Inconsistencia getInconsistencia(Registro registro){
		Campo campo = registro.getCampo("VL_BC_CRED");
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VL_BC_CRED_F130.name(), registro, campo, UtilString.formataBigDecimal(_valorCalculado, 2));
	}	
}
