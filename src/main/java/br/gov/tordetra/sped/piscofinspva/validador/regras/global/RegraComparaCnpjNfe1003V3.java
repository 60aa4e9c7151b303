/*
 * Binds the 1003_V3 base to CHV_NFE and the single code 55, so each record returned by its default
 * query is reported as a warning carrying MSG_COMPARA_CNPJ_NFE.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraComparaCnpjNfe1003V3 extends RegraComparaCnpjNfeCte1003V3Abstrata {

	@Override
	protected String getCampo() {
		return "CHV_NFE";
	}

	@Override
	protected String getMensagem() {
		return MensagensValidador.MSG_COMPARA_CNPJ_NFE.name();
	}

	@Override
	protected String getValCodMod(){
		return "55";
	}
}
