package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna.ItemTabelaAjusteBaseCalculoContribuicao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna.ItemTabelaExterna;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

/**
 * Adjustment codes of the contribution base (COD_AJ_BC); items are
 * ItemTabelaAjusteBaseCalculoContribuicao. The fifth column of the table is "S" when the
 * adjustment must be detailed in a 1050 record, else "N".
 */
public class TabelaAjusteBaseCalculoContribuicao extends TabelaExterna {

	private static TabelaAjusteBaseCalculoContribuicao singleton;

	public static synchronized TabelaAjusteBaseCalculoContribuicao getSingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new TabelaAjusteBaseCalculoContribuicao();
		}
		return singleton;
	}

	@Override
	protected IItemDataSourceComValidade criarItem(ItemTabelaExterna linha) {
		return new ItemTabelaAjusteBaseCalculoContribuicao(linha.getCodigo(), linha.getDescricao(), linha.getColuna(4));
	}

	@Override
	public String getCodigoMensagem() {
		return MensagensValidador.MSG_VALORES_VALIDOS.name();
	}
}
