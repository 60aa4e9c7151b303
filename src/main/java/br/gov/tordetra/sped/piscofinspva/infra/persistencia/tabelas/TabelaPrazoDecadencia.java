package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

/**
 * Decadence limits by period (key "yyyyMM"); items are ItemTabelaPrazoDecadencia.
 */
public class TabelaPrazoDecadencia extends TabelaExterna {

	private static TabelaPrazoDecadencia singleton;

	public static synchronized TabelaPrazoDecadencia getSingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new TabelaPrazoDecadencia();
		}
		return singleton;
	}
}
