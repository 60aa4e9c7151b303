/*
 * Points the 1003V3 key comparison at CHV_CTE and reports mismatches as warnings with
 * MSG_COMPARA_CNPJ_CTE.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraComparaCnpjCteLocal1003V3 extends RegraComparaCnpjNfeCteLocal1003V3Abstrata {

	public String getNomeCampo() {
		return "CHV_CTE";
	}
	
	public String getIdMsgValidador() {
		return MensagensValidador.MSG_COMPARA_CNPJ_CTE.name();
	}
}
