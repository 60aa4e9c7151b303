package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

/**
 * CFOPs and the nature of the credit base each implies; items are ItemTabelaCfopCredito.
 */
public class TabelaCfopCredito extends TabelaExterna {

	private static TabelaCfopCredito singleton;

	public static synchronized TabelaCfopCredito getSingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new TabelaCfopCredito();
		}
		return singleton;
	}
}
