/*
 * Applies the CNPJ-versus-key check to the CHV_NFE field and reports mismatches under the
 * MSG_COMPARA_CNPJ_NFE message id.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraComparaCnpjNfeLocal extends RegraComparaCnpjNfeCteLocalAbstrata {

	@Override
	public String getNomeCampo() {
		return "CHV_NFE";
	}

	@Override
	public String getIdMsgValidador() {
		return MensagensValidador.MSG_COMPARA_CNPJ_NFE.name();
	}
}
