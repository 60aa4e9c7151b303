/*
 * Calls the decadence rule on a creation date and checks its warning: an old period yields a
 * message naming the decay date, and today's period yields null.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.util.Date;

import org.junit.jupiter.api.Test;

import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 * The decadence warning given when a bookkeeping is created.
 */
class RegraTransmissaoAposDecadenciaTest {

	@Test
	void periodoDecaidoAdverteComAData() {
		// January 2015 decays at the end of 2020.
		RetornoValidacao retorno = new RegraTransmissaoAposDecadencia().validarCriar(new JEditData("31012015"));

		// The date must be written out in the text, with no "##" left in it.
		String mensagem = retorno.getMensagemValidacao();
		assertTrue(mensagem.contains("31/12/2020"), mensagem);
		assertFalse(mensagem.contains("##"), mensagem);
	}

	@Test
	void periodoRecenteNaoAdverte() {
		// Today's date in SPED format is recent enough that no warning, and so null, is expected.
		assertNull(new RegraTransmissaoAposDecadencia().validarCriar(new JEditData(UtilData.converterDate2DataSped(new Date()))));
	}
}
