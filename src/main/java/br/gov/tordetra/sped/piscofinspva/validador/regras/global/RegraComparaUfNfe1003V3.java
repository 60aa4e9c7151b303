/*
 * Applies the model-filtered UF comparison to CHV_NFE, passing model code 55 alone, and reports
 * each returned row as a warning under MSG_COMPARA_UF_NFE.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraComparaUfNfe1003V3 extends RegraComparaUfNfeCte1003V3Abstrata {

	protected String getCampo() {
		return "CHV_NFE";
	}

	protected String getMensagem() {
		return MensagensValidador.MSG_COMPARA_UF_NFE.name();
	}

	@Override
	protected String getValCodMod() {
		return "55";
	}
}
