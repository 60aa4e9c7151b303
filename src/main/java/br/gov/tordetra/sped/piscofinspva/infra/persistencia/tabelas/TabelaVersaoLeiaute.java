package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.Date;

/**
 * Layout versions with their validity periods; the code of an item is the version (COD_VER).
 */
public class TabelaVersaoLeiaute extends TabelaExterna {

	/**
	 * The version valid at the date, or null when none is.
	 */
	public IItemDataSourceComValidade getVersaoLeiauteValida(Date data) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("External table lookups need the application database.");
	}
}
