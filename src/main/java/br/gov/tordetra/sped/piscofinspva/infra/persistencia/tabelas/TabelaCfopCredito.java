package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna.ItemTabelaCfopCredito;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna.ItemTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

/**
 * CFOPs and the nature of the credit base each implies; items are ItemTabelaCfopCredito. The
 * fifth column of the table is the NAT_BC_CRED of the CFOP.
 */
public class TabelaCfopCredito extends TabelaExterna {

	private static TabelaCfopCredito singleton;

	public static synchronized TabelaCfopCredito getSingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new TabelaCfopCredito();
		}
		return singleton;
	}

	@Override
	protected IItemDataSourceComValidade criarItem(ItemTabelaExterna linha) {
		return new ItemTabelaCfopCredito(linha.getCodigo(), linha.getDescricao(), linha.getColuna(4));
	}
}
