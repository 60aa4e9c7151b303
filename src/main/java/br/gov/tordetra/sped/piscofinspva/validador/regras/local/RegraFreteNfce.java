/*
 * Flags a record whose COD_MOD is "65" while IND_FRT holds anything other than "9". parse loads
 * both values into fields, and an empty value in either ends the check with no result.
 * getInconsistencia builds the error on IND_FRT.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraFreteNfce extends ValidadorAbstrato
		implements IValidadorAoLerRegistro {

	private String vlIndFrt;
	private String vlCodMod;
	private String campoCorrespondente = "IND_FRT";

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		final List<Inconsistencia> inconsistencias = new ArrayList<>();
		parse(registro);

		if (Campo.verificaVazio(vlIndFrt) || Campo.verificaVazio(vlCodMod)) {
			return inconsistencias;
		}

		// For example, COD_MOD "65" with IND_FRT "0" gives one error, "65" with "9" gives none,
		// and COD_MOD "55" gives none whatever IND_FRT holds.
		if ("65".equals(vlCodMod) && (!("9".equals(vlIndFrt)))) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		vlIndFrt = registro.getCampo(campoCorrespondente).getValor();
		vlCodMod = registro.getCampo("COD_MOD").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		final String idMsg = MensagensValidador.MSG_FRETE_NFCE.name();

		// "9" goes in the last argument, where the other rules pass null.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				registro.getCampo(campoCorrespondente), "9");
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
