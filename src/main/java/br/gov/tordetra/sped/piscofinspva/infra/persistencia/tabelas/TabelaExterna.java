package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.Map;

/**
 * Base of the external reference tables: tables distributed apart from the program and kept in
 * the application database, used as data sources of fields. The parameters come from the data
 * source configuration; "tabela" names the database table.
 */
public abstract class TabelaExterna implements IDataSource {

	protected Map<String, Object> parametros;

	public void parametrizar(Map<String, Object> parametros) throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		this.parametros = parametros;
	}

	public Map<String, Object> getParametros() {
		return parametros;
	}

	/**
	 * False turns off the check of the fields bound to this table.
	 */
	public boolean isValidar() {
		return true;
	}

	public String getCodigoMensagem() {
		throw new UnsupportedOperationException("The message id comes from the data source configuration (engine).");
	}

	public boolean existe(String codigo) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("External table lookups need the application database.");
	}

	public IItemDataSourceComValidade getItem(String codigo) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("External table lookups need the application database.");
	}

	public void filtrarDataSource(String filtro, int coluna) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("External table lookups need the application database.");
	}

	public int getQtdeItens() throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("External table lookups need the application database.");
	}
}
