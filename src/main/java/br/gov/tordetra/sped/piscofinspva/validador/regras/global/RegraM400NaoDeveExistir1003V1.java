/*
 * Performs the same check as RegraM400NaoDeveExistir but with the
 * ITENS_RECEITA_BRUTA_ISENTA_1003_V1 item list; the query, removal and message are inherited
 * unchanged.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;

public class RegraM400NaoDeveExistir1003V1 extends RegraM400NaoDeveExistir {

	@Override
	protected String getSqlItens() {
		return EnumApuracao.ITENS_RECEITA_BRUTA_ISENTA_1003_V1.name();
	}
}
