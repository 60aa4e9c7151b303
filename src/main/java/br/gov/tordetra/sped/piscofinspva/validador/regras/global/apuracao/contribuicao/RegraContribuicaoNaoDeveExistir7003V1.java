/*
 * Reuses the 4007V1 register lists and mappings but swaps in the ApuracaoContribuicao7003V1
 * singleton, its own query key and an F200 comparison operator.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraContribuicaoNaoDeveExistir7003V1 extends RegraContribuicaoNaoDeveExistir4007V1 {

    @Override
    protected void obtemApuracaoContribuicao() {
        apuracaoContribuicao = ApuracaoContribuicao7003V1.getInstance();
    }

    @Override
    protected String getQuery() {
        return EnumQueries.REGRA_CONTRIBUICAO_NAO_DEVE_EXISTIR_7003_V1.name();
    }

    /**
     * Gives "=" for codes 04 and 54, the same codes that select the F200-only list, and "!=" for
     * any other code.
     */
    @Override
    protected String getCondicaoF200(String codCont) {
        return (codCont.equals("04") || codCont.equals("54")) ? "=" : "!=";
    }
}
