/*
 * Applies the key-versus-NUM_DOC check to the CHV_CTE field and reports mismatches under
 * MSG_COMPARA_NUM_DOC_CTE.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraComparaNumDocCte extends RegraComparaNumDocNfeCteAbstrata {

	@Override
	public String getNomeCampo() {
		return "CHV_CTE";
	}

	@Override
	public String getIdMsgValidador() {
		return MensagensValidador.MSG_COMPARA_NUM_DOC_CTE.name();
	}
}
