package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;

/**
 * Regra Receita BRUTA ISENTA, NÃO TRIBUTADA, SUJEITA À ALIQUOTA 0 e NÃO TRIBUTADA EM OUTRAS CONDIÇÕES [M400] vs SOMATORIO.
 */
public class RegraReceitaBrutaIsentaM4003001V1 extends RegraReceitaBrutaIsentaM400 {
    /***
     * Obtem o SQL a ser executado, especificando
     * qual conjunto de código deve ser considerado
     * @return id do sql a ser executado
     */
    @Override
    protected String getSqlItens() {
        // Only the item set changes. The query, message and update stay those of
        // RegraReceitaBrutaIsentaM400.
        return EnumApuracao.ITENS_RECEITA_BRUTA_ISENTA_3001_V1.name();
    }

}
