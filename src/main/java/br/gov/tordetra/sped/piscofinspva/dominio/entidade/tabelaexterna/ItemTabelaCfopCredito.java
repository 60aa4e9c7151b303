package br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna;

import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

/**
 * Row of the credit CFOP table: the CFOP and the nature of the credit base (NAT_BC_CRED) it
 * implies.
 */
public class ItemTabelaCfopCredito implements IItemDataSourceComValidade {

	private final String codigo;

	private final String descricao;

	private final String natBcCred;

	public ItemTabelaCfopCredito(String codigo, String descricao, String natBcCred) {
		this.codigo = codigo;
		this.descricao = descricao;
		this.natBcCred = natBcCred;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getNatBcCred() {
		return natBcCred;
	}
}
