package br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna;

import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.Date;

/**
 * Row of an external table file: code, description, validity period (null ends are open) and
 * the columns that follow them.
 */
public class ItemTabelaExterna implements IItemDataSourceComValidade {

	private final String[] colunas;

	private final Date inicioValidade;

	private final Date fimValidade;

	public ItemTabelaExterna(String[] colunas, Date inicioValidade, Date fimValidade) {
		this.colunas = colunas;
		this.inicioValidade = inicioValidade;
		this.fimValidade = fimValidade;
	}

	public String getCodigo() {
		return getColuna(0);
	}

	public String getDescricao() {
		return getColuna(1);
	}

	/**
	 * The column at the index (0 code, 1 description, 2 and 3 validity, then the table's own
	 * columns); empty when the row has fewer columns.
	 */
	public String getColuna(int indice) {
		return (indice < colunas.length) ? colunas[indice] : "";
	}

	/**
	 * Whether the validity period covers the date.
	 */
	public boolean isValidoEm(Date data) {
		return (inicioValidade == null || !data.before(inicioValidade)) && (fimValidade == null || !data.after(fimValidade));
	}
}
