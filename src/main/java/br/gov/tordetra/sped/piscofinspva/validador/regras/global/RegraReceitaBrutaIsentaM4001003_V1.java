package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;

/**
 * Versão 1003_V1 da Regra Receita BRUTA ISENTA, NÃO TRIBUTADA, SUJEITA À ALIQUOTA 0 e NÃO TRIBUTADA EM OUTRAS CONDIÇÕES [M400] vs SOMATORIO.
 */
public class RegraReceitaBrutaIsentaM4001003_V1 extends RegraReceitaBrutaIsentaM400 {
	
	/***
	 * Obtem o SQL a ser executado, especificando
	 * qual conjunto de código deve ser considerado
	 * @return id do sql a ser executado
	 */
	 @Override
	 protected String getSqlItens() {
		// Only the item set changes. The query, message and update stay those of
		// RegraReceitaBrutaIsentaM400.
		return EnumApuracao.ITENS_RECEITA_BRUTA_ISENTA_1003_V1.name();
	}

}
