/*
 * Flags a record whose DT_SENT_JUD is empty and reports it as a warning through getAdvertencia,
 * not as an error. validarRegistro runs parse to load the field into an instance field and checks
 * it. getInconsistencia then builds the warning and attaches it to that same field.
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

public class RegraObrigatorioDtSentJud extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "DT_SENT_JUD";
	
	private String dtSentJud;

	public List<Inconsistencia> validarRegistro(final Registro registro) {
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		
		// No other field gates this check, so a record reaching this rule with an empty
		// DT_SENT_JUD gets one warning.
		if (Campo.verificaVazio(dtSentJud)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		final String idMsg = MensagensValidador.MSG_OBRIGATORIO_DT_SENT_JUD.name();
		final Campo campo = registro.getCampo(campoCorrespondente);
		// getAdvertencia marks this as a warning, while the sibling rules in this package use
		// getErro.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	private void parse(Registro registro) {
		dtSentJud = registro.getCampo(campoCorrespondente).getValor();
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
}
