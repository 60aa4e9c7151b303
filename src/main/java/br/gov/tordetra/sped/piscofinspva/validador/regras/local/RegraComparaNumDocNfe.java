/*
 * Applies the key-versus-NUM_DOC check to the CHV_NFE field and reports mismatches under
 * MSG_COMPARA_NUM_DOC_NFE.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraComparaNumDocNfe extends RegraComparaNumDocNfeCteAbstrata {

	@Override
	public String getNomeCampo() {
		return "CHV_NFE";
	}

	@Override
	public String getIdMsgValidador() {
		return MensagensValidador.MSG_COMPARA_NUM_DOC_NFE.name();
	}
}
