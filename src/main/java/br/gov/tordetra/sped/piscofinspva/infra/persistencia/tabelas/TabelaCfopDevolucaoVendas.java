/*
 * Table with no overrides of TabelaExterna, so its items are the plain rows of
 * /tabelas/TabelaCfopDevolucaoVendas.txt; getSingleton builds one shared instance on first call.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

/**
 * CFOPs of sales returns.
 */
public class TabelaCfopDevolucaoVendas extends TabelaExterna {

	private static TabelaCfopDevolucaoVendas singleton;

	public static synchronized TabelaCfopDevolucaoVendas getSingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new TabelaCfopDevolucaoVendas();
		}
		return singleton;
	}
}
