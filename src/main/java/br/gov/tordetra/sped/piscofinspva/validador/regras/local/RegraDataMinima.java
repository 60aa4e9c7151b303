/*
 * Reports an error on DT_INI when UtilData.data1MenorData2 holds for that date against the fixed
 * literal "01012011". parse copies DT_INI into dtIni, and an empty value ends the check with no
 * result. getInconsistencia builds the error with MSG_DATA_MINIMA on the same field.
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

public class RegraDataMinima extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * One field name is used both to read the value and to locate the flagged field, so the two
	 * cannot drift apart.
	 */
	private String campoCorrespondente = "DT_INI";
	private String dtIni;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		if (Campo.verificaVazio(dtIni)) {
			return inconsistencias;
		}

		// The literal is the second argument, so it is the bound and dtIni is the value being
		// tested.
		if (UtilData.data1MenorData2(dtIni, "01012011")) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		dtIni = registro.getCampo(campoCorrespondente).getValor();

	}

	public Inconsistencia getInconsistencia(Registro registro) {

		final String idMsg = MensagensValidador.MSG_DATA_MINIMA.name();
		final Campo campo = registro.getCampo(campoCorrespondente);

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
