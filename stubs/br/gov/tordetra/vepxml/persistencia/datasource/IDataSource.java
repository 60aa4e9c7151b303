// Stand-in for the outside framework (not available): source of the valid values of a field.
package br.gov.tordetra.vepxml.persistencia.datasource;

import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.Map;

public interface IDataSource {

	/**
	 * Message id reported when a value is not in the source.
	 */
	String getCodigoMensagem();

	boolean existe(String codigo) throws ExcecaoAcessoPersistencia;

	IItemDataSourceComValidade getItem(String codigo) throws ExcecaoAcessoPersistencia;

	/**
	 * Prefix search: column 0 filters on the code, any other column on the description.
	 */
	void filtrarDataSource(String filtro, int coluna) throws ExcecaoAcessoPersistencia;

	/**
	 * Number of items left by the last filter.
	 */
	int getQtdeItens() throws ExcecaoAcessoPersistencia;

	/**
	 * Configured parameters; "tabela" names the external table.
	 */
	Map<String, Object> getParametros();
}
