/*
 * Plugs CHV_CTE in as the key field and MSG_COMPARA_CNPJ_CTE as the message id for
 * RegraComparaCnpjNfeCteLocalAbstrata.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraComparaCnpjCteLocal extends RegraComparaCnpjNfeCteLocalAbstrata {

	public String getNomeCampo() {
		return "CHV_CTE";
	}
	
	public String getIdMsgValidador() {
		return MensagensValidador.MSG_COMPARA_CNPJ_CTE.name();
	}
}
