package br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna;

import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

/**
 * Row of the contribution base adjustment table: the adjustment code (COD_AJ_BC) and whether
 * it requires a 1050 detail record ("S").
 */
public class ItemTabelaAjusteBaseCalculoContribuicao implements IItemDataSourceComValidade {

	private final String codigo;

	private final String descricao;

	private final String obrigaDet;

	public ItemTabelaAjusteBaseCalculoContribuicao(String codigo, String descricao, String obrigaDet) {
		this.codigo = codigo;
		this.descricao = descricao;
		this.obrigaDet = obrigaDet;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getObrigaDet() {
		return obrigaDet;
	}
}
