/*
 * Checks one record's end date against its start date: parse copies DT_FIM and DT_INI into fields,
 * validarRegistro skips an empty DT_FIM and otherwise compares the two with
 * UtilData.data1MenorData2, and getInconsistencia builds the MSG_REGRA_VALIDA_DT_FIM error tied to
 * the DT_FIM field.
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

public class RegraValidaDtFim extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	private String campoCorrespondente = "DT_FIM";
	/**
	 * Set by parse at the start of each validarRegistro call, and left holding the last record's
	 * values between calls.
	 */
	private String dtFim;
	private String dtIni;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		if (Campo.verificaVazio(dtFim)) {
			return inconsistencias;
		}

		// A true result from data1MenorData2, with DT_FIM first and DT_INI second, adds one error;
		// only DT_FIM is tested for emptiness before this comparison.
		if (UtilData.data1MenorData2(dtFim, dtIni)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;

	}

	private void parse(Registro registro) {
		this.dtFim = registro.getCampo(campoCorrespondente).getValor();
		this.dtIni = registro.getCampo("DT_INI").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_VALIDA_DT_FIM.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
