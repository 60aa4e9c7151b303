/*
 * Configures RegraComparaUfNfeCte1003V3Abstrata with the CHV_CTE field, the MSG_COMPARA_UF_CTE
 * message id and the literal value "57" from getValCodMod.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraComparaUfCte1003V3 extends
		RegraComparaUfNfeCte1003V3Abstrata {

	@Override
	protected String getCampo() {
		return "CHV_CTE";
	}

	@Override
	protected String getMensagem() {
		return MensagensValidador.MSG_COMPARA_UF_CTE.name();
	}

	@Override
	protected String getValCodMod() {
		return "57";
	}
}
