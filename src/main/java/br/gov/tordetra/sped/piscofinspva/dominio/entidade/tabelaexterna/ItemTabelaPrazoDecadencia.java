package br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna;

import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.Date;

/**
 * Row of the decadence table: the period (key "yyyyMM") and the last date before the
 * bookkeeping of that period falls under decadence.
 */
public class ItemTabelaPrazoDecadencia implements IItemDataSourceComValidade {

	private final String codigo;

	private final String descricao;

	private final Date dataDecadencia;

	public ItemTabelaPrazoDecadencia(String codigo, String descricao, Date dataDecadencia) {
		this.codigo = codigo;
		this.descricao = descricao;
		this.dataDecadencia = dataDecadencia;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public Date getDataDecadencia() {
		return dataDecadencia;
	}
}
