/*
 * A TabelaExterna whose only change is the message code it supplies: the name of
 * MSG_EXISTE_COD_MOD.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**
 * Models of fiscal documents (COD_MOD).
 */
public class TabelaModeloDocumento extends TabelaExterna {

	@Override
	public String getCodigoMensagem() {
		return MensagensValidador.MSG_EXISTE_COD_MOD.name();
	}
}
