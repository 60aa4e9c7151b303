package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**
 * Municipalities by IBGE code (COD_MUN, seven digits).
 */
public class TabelaMunicipio extends TabelaExterna {

	@Override
	public String getCodigoMensagem() {
		return MensagensValidador.MSG_EXISTE_COD_MUN.name();
	}
}
