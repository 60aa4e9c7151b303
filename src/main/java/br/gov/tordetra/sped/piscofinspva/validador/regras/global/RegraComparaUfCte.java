/*
 * Supplies the CHV_CTE field name and the MSG_COMPARA_UF_CTE message id to
 * RegraComparaUfNfeCteAbstrata, which drives the rest of the rule.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraComparaUfCte extends RegraComparaUfNfeCteAbstrata {

	@Override
	protected String getCampo() {
		return "CHV_CTE";
	}

	protected String getMensagem() {
		return MensagensValidador.MSG_COMPARA_UF_CTE.name();
	}
}
