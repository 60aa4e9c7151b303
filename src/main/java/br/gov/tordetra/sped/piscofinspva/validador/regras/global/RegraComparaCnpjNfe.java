/*
 * Binds RegraComparaCnpjNfeCteAbstrata to the CHV_NFE field, so its fixed query runs with
 * CAMPO=CHV_NFE and each returned record becomes an error with this message id.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraComparaCnpjNfe extends RegraComparaCnpjNfeCteAbstrata {

	@Override
	protected String getCampo() {
		return "CHV_NFE";
	}

	@Override
	protected String getMensagem() {
		return MensagensValidador.MSG_COMPARA_CNPJ_NFE.name();
	}

}
