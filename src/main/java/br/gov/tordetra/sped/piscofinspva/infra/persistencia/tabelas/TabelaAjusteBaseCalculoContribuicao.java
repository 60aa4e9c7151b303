package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

/**
 * Adjustment codes of the contribution base (COD_AJ_BC); items are
 * ItemTabelaAjusteBaseCalculoContribuicao.
 */
public class TabelaAjusteBaseCalculoContribuicao extends TabelaExterna {

	private static TabelaAjusteBaseCalculoContribuicao singleton;

	public static synchronized TabelaAjusteBaseCalculoContribuicao getSingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new TabelaAjusteBaseCalculoContribuicao();
		}
		return singleton;
	}
}
