/*
 * Flags a PER_REF value for which UtilData.data1MenorData2(value, "122011") is true. An empty
 * PER_REF is skipped, and the error is MSG_REGRA_VALIDA_PER_REF on the PER_REF field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraValidaPerRef extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	private String campoCorrespondente = "PER_REF";
	/**
	 * Overwritten by parse on every call, so it holds the last record's value between calls.
	 */
	private String perRef;
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		if (Campo.verificaVazio(perRef)) {
			return inconsistencias;
		}

		// The record's value goes first and the constant second; a false result leaves the list
		// empty.
		if (UtilData.data1MenorData2(perRef, "122011")) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;

	}

	private void parse(Registro registro) {
		this.perRef = registro.getCampo(campoCorrespondente).getValor();
	}

	/**
	 * Builds the single error this rule reports, attached to PER_REF with no extra parameter.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_VALIDA_PER_REF.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}


}
