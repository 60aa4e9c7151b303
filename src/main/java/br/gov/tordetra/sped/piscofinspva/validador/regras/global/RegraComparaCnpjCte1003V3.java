/*
 * Configures the inherited RegraComparaCnpjNfeCte1003V3Abstrata check with field CHV_CTE, message
 * MSG_COMPARA_CNPJ_CTE and "57" from getValCodMod. The comparison logic itself is inherited.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraComparaCnpjCte1003V3 extends RegraComparaCnpjNfeCte1003V3Abstrata {

	@Override
	protected String getCampo() {
		return "CHV_CTE";
	}

	@Override
	protected String getMensagem() {
		return MensagensValidador.MSG_COMPARA_CNPJ_CTE.name();
	}

	@Override
	protected String getValCodMod() {
		return "57";
	}
	
}
