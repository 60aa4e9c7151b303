package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

/**
 * Activity codes. The parameter "dataValidaCodigos" names the session key holding the date at
 * which the codes must be valid.
 */
public class TabelaCodAtividade extends TabelaExterna {

	private static TabelaCodAtividade singleton;

	public static synchronized TabelaCodAtividade getSingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new TabelaCodAtividade();
		}
		return singleton;
	}
}
