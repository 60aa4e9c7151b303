/*
 * Flags a record whose VL_REC_ATIV_ESTAB is greater than VL_REC_TOT_EST. parse copies both raw
 * strings into fields, and validarRegistro then compares them as BigDecimal. getInconsistencia
 * reuses the VL_REC_TOT_EST text from those fields as the message argument, so parse must run
 * first in each call.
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

import java.util.ArrayList;
import java.util.List;

public class RegraValidaVlRecAtivEstab extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {
	
	private String campoCorrespondente = "VL_REC_ATIV_ESTAB";
	/**
	 * Raw texts of the record being checked, overwritten by parse on every call.
	 */
	private String vlRecAtivEstab;
	private String vlRecTotEst;
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList();
		
		parse(registro);
		
		// A blank VL_REC_ATIV_ESTAB is not compared at all.
		if ( Campo.verificaVazio(vlRecAtivEstab) ){
			return inconsistencias;
		}
		
		// Only strictly greater fails: 1200,00 against 1000,00 is an error, while equal values
		// pass.
		if(UtilString.converteToBigDecimal(vlRecAtivEstab).compareTo(UtilString.converteToBigDecimal(vlRecTotEst)) > 0){
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_VL_REC_ATIV_ESTAB.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// The limit is passed as typed in the record, not reformatted.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, vlRecTotEst);
	}

	private void parse(Registro registro) {
		vlRecTotEst = registro.getCampo("VL_REC_TOT_EST").getValor();
		vlRecAtivEstab = registro.getCampo(campoCorrespondente).getValor();
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
