/*
 * Reports an error when a record's DT_INI is earlier than a fixed limit date hard-coded in
 * validarRegistro; a blank DT_INI passes. Unlike the other rules here, it reads nothing from the
 * session.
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

public class RegraDataLimite extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Name of the field that parse reads and that the error points to.
	 */
	private String campoCorrespondente = "DT_INI";

	/**
	 * Per-call state filled by parse and read only within the same validarRegistro call.
	 */
	private String dtIni;

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		if (Campo.verificaVazio(dtIni)) {
			return inconsistencias;
		}

		// Only a strictly earlier DT_INI is flagged, so a DT_INI equal to the limit literal is
		// accepted.
		if (UtilData.data1MenorData2(dtIni, "01122011")) {
			inconsistencias.add(this.getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		dtIni = registro.getCampo(campoCorrespondente).getValor();
	}

	/**
	 * Attaches the error to the DT_INI field, with no extra message argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_REGRA_DATA_LIMITE.name();
		Campo campo = registro.getCampo(campoCorrespondente);

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);

	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
