/*
 * A TabelaExterna that keeps one shared, lazily created instance. It hands out its items as a new
 * list and reports MSG_VALORES_VALIDOS as its message code.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * Credit types (COD_CRED), in table order.
 */
public class TabelaTipoCredito extends TabelaExterna {

	private static TabelaTipoCredito singleton;

	/**
	 * Synchronized so that concurrent first calls build a single table. If the constructor throws,
	 * singleton stays null and a later call tries again.
	 */
	public static synchronized TabelaTipoCredito getSingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new TabelaTipoCredito();
		}
		return singleton;
	}

	public List<IItemDataSourceComValidade> getListaItens() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// The items are copied into a new ArrayList, so a caller can change the list without
		// touching the collection getItens returns.
		return new ArrayList<IItemDataSourceComValidade>(getItens());
	}

	@Override
	public String getCodigoMensagem() {
		return MensagensValidador.MSG_VALORES_VALIDOS.name();
	}
}
