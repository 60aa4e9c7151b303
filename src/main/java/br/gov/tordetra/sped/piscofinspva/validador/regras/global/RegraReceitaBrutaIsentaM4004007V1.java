/*
 * Reuses the inherited 4004 rule for code 4007, replacing only the item query name handed to the
 * base and the message id used for reported errors.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;

public class RegraReceitaBrutaIsentaM4004007V1 extends RegraReceitaBrutaIsentaM4004004V1 {

	protected String getSqlItens() {
		return EnumApuracao.ITENS_RECEITA_BRUTA_ISENTA_4007_V1.name();
	}

	@Override
	public String getIdMensagemValidador() {
		return MensagensValidador.MSG_RECEITA_BRUTA_ISENTA_M400_4007_V1.name();
	}
}
