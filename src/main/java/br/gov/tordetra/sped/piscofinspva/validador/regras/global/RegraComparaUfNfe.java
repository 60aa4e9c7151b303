/*
 * Binds the shared UF comparison to the CHV_NFE field and the MSG_COMPARA_UF_NFE message, so each
 * row the parent's query returns becomes an error.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraComparaUfNfe extends RegraComparaUfNfeCteAbstrata {

	protected String getCampo() {
		return "CHV_NFE";
	}
	protected String getMensagem() {
		return MensagensValidador.MSG_COMPARA_UF_NFE.name();
	}
}
