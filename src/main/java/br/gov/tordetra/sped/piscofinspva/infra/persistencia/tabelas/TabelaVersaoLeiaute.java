package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna.ItemTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.Date;

/**
 * Layout versions with their validity periods; the code of an item is the version (COD_VER).
 */
public class TabelaVersaoLeiaute extends TabelaExterna {

	/**
	 * The version valid at the date, or null when none is (or the date is null).
	 */
	public IItemDataSourceComValidade getVersaoLeiauteValida(Date data) throws ExcecaoAcessoPersistencia {
		if (data == null) {
			return null;
		}
		for (ItemTabelaExterna item : getItens()) {
			if (item.isValidoEm(data)) {
				return item;
			}
		}
		return null;
	}
}
