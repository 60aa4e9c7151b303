// Stand-in for the outside framework (not available): one item of a data source (code and description, valid over a period).
package br.gov.tordetra.vepxml.persistencia.datasource;

public interface IItemDataSourceComValidade {

	String getCodigo();

	String getDescricao();
}
