/*
 * Configures the inherited RegraComparaCnpjNfeCteAbstrata check to read the CHV_CTE field and
 * report under MSG_COMPARA_CNPJ_CTE.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraComparaCnpjCte extends RegraComparaCnpjNfeCteAbstrata {

	@Override
	protected String getCampo() {
		return "CHV_CTE";
	}
	
	@Override
	protected String getMensagem() {
		return MensagensValidador.MSG_COMPARA_CNPJ_CTE.name();
	}
	
}
