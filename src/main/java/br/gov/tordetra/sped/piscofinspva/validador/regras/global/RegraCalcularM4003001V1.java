/*
 * Reuses RegraCalcularM400 in full and changes only the item set, to
 * ITENS_RECEITA_BRUTA_ISENTA_3001_V1.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;

public class RegraCalcularM4003001V1 extends RegraCalcularM400 {

	@Override
	protected String getSqlItens() {
		return EnumApuracao.ITENS_RECEITA_BRUTA_ISENTA_3001_V1.name();
	}

}
