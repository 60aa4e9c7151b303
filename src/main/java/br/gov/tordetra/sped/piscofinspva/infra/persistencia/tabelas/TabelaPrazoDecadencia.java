package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna.ItemTabelaExterna;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna.ItemTabelaPrazoDecadencia;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

/**
 * Decadence limits by period (key "yyyyMM"); items are ItemTabelaPrazoDecadencia. The fifth
 * column of the table is the last day (ddMMyyyy) of the decadence term of the period.
 */
public class TabelaPrazoDecadencia extends TabelaExterna {

	private static TabelaPrazoDecadencia singleton;

	public static synchronized TabelaPrazoDecadencia getSingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new TabelaPrazoDecadencia();
		}
		return singleton;
	}

	@Override
	protected IItemDataSourceComValidade criarItem(ItemTabelaExterna linha) {
		return new ItemTabelaPrazoDecadencia(linha.getCodigo(), linha.getDescricao(), UtilData.converterDataSped2Date(linha.getColuna(4)));
	}
}
