/*
 * Ties VL_REC_DEMAIS_ATIV to COD_INC_TRIB: code 1 forbids a nonzero amount and code 2 requires
 * one. All work happens in validarRegistro with a local list. Both cases report the same message
 * on VL_REC_DEMAIS_ATIV, with no argument.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraValidaVlRecDemaisAtiv extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	public RegraValidaVlRecDemaisAtiv(){
		super();
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		Campo campo = registro.getCampo("VL_REC_DEMAIS_ATIV");
		String codIncTrib = registro.getCampo("COD_INC_TRIB").getValor();
		String vlRecDemaisAtiv = campo.getValor();
		
		// A blank code skips both checks.
		if (Campo.verificaVazio(codIncTrib)) return inconsistencias;
		
		// Code 1: the amount must be blank or exactly "0,00". The comparison is on text, so only
		// that exact string counts as zero, and a value like "0" would be reported.
		if ("1".equals(codIncTrib) && ( !Campo.verificaVazio(vlRecDemaisAtiv) && !"0,00".equals(vlRecDemaisAtiv))){
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_VALIDA_VL_REC_DEMAIS_ATIV.name(),
					registro, campo, null));
		} else if ("2".equals(codIncTrib) && (Campo.verificaVazio(vlRecDemaisAtiv) || "0,00".equals(vlRecDemaisAtiv)) ) {
			// Code 2: a blank value or "0,00" is reported. Codes other than 1 and 2 pass
			// unchecked.
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_VALIDA_VL_REC_DEMAIS_ATIV.name(),
					registro, campo, null));
		}

		return inconsistencias;
	}
}
