/*
 * Gives RegraComparaCnpjNfeCteLocal1003V3Abstrata the CHV_NFE key field and the
 * MSG_COMPARA_CNPJ_NFE message id through its two overridden getters.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraComparaCnpjNfeLocal1003V3 extends RegraComparaCnpjNfeCteLocal1003V3Abstrata {

	@Override
	public String getNomeCampo() {
		return "CHV_NFE";
	}

	@Override
	public String getIdMsgValidador() {
		return MensagensValidador.MSG_COMPARA_CNPJ_NFE.name();
	}

}
