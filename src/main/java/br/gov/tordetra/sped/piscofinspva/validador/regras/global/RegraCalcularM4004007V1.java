/*
 * Runs RegraCalcularM400 on the ITENS_RECEITA_BRUTA_ISENTA_4007_V1 item set and reports under
 * MSG_CALCULAR_M400_4004_V1. Validation and generation are otherwise inherited unchanged.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;

public class RegraCalcularM4004007V1 extends RegraCalcularM400 {

	@Override
	protected String getSqlItens() {
		return EnumApuracao.ITENS_RECEITA_BRUTA_ISENTA_4007_V1.name();
	}

	@Override
	protected String getIdMsgValidador() {
		return MensagensValidador.MSG_CALCULAR_M400_4004_V1.name();
	}

}
