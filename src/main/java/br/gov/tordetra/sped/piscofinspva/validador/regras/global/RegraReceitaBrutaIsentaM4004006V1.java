package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;

/**
 * Regra Receita BRUTA ISENTA, NÃO TRIBUTADA, SUJEITA À ALIQUOTA 0 e NÃO TRIBUTADA EM OUTRAS CONDIÇÕES [M400] vs SOMATORIO.
 */
public class RegraReceitaBrutaIsentaM4004006V1 extends RegraReceitaBrutaIsentaM4004004V1 {

    /**
     * Only the item set and the message id change. The error building is inherited from
     * RegraReceitaBrutaIsentaM4004004V1.
     */
    @Override
	protected String getSqlItens() {
		return EnumApuracao.ITENS_RECEITA_BRUTA_ISENTA_4006_V1.name();
	}

	@Override
	public String getIdMensagemValidador() {
		// Read by the inherited getInconsistencia.
		return MensagensValidador.MSG_RECEITA_BRUTA_ISENTA_M400_4006_V1.name();
	}
}
