package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Countries (COD_PAIS). The table keeps five-digit codes; a shorter code is completed with leading
 * zeros before the lookup, so "1058" and "01058" both find Brazil.
 */
public class TabelaPais extends TabelaExterna {

	@Override
	public IItemDataSourceComValidade getItem(String codigo) throws ExcecaoAcessoPersistencia {
		return super.getItem((codigo.length() < 5) ? ("00000" + codigo).substring(codigo.length()) : codigo);
	}

	@Override
	public String getCodigoMensagem() {
		return MensagensValidador.MSG_EXISTE_COD_PAIS.name();
	}
}
