/*
 * Requires NUM_DOC when IND_REC is "03" or "04". validarRegistro reads both fields straight from
 * the record, and getInconsistencia reports the error on NUM_DOC.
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

public class RegraObrigatorioNumDoc extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Overwritten from the record on each call.
	 */
	private String numDoc;
	private String indRec;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		numDoc = registro.getCampo("NUM_DOC").getValor();
		indRec = registro.getCampo("IND_REC").getValor();

		// An empty IND_REC leaves the requirement undecided, so the record passes.
		if (Campo.verificaVazio(indRec)) {
			return inconsistencias;
		}

		// Comparison is on the exact text, so "3" or "4" without the leading zero do not make
		// NUM_DOC required, and other codes such as "01" never do.
		if (indRec.equals("03") || indRec.equals("04")) {
			if (Campo.verificaVazio(numDoc)) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_NUM_DOC.name();
		Campo campo = registro.getCampo("NUM_DOC");

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
