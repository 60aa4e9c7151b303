package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;

/**
 * Classe validadora usada para verificar se o registro M400 não deve existir
 * para os itens de receita bruta isenta 4004 (V1).
 */
public class RegraM400NaoDeveExistir4004V1 extends RegraM400NaoDeveExistir {
	
	/**
	 * Returns only the enum constant's name; the 4004 V1 item set is selected by that name.
	 */
	@Override
	protected String getSqlItens() {
		return EnumApuracao.ITENS_RECEITA_BRUTA_ISENTA_4004_V1.name();
	}
}
