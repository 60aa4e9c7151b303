/*
 * Keeps the 7003 singleton and query but derives the F200 condition from the code itself.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraCalcularContribuicao7004V1 extends RegraCalcularContribuicao7003V1 {

    /**
     * Uses the same named query as 7003.
     */
    @Override
    protected String getQuery() {
        return EnumQueries.REGRA_CALCULAR_CONTRIBUICAO_7003_V1.name();
    }

    /**
     * Codes "04" and "54" give "="; any other code gives "!=".
     */
    @Override
    protected String getCondicaoF200(String codCont) {
        return !codCont.equals("04") && !codCont.equals("54") ? "!=" : "=";
    }

}
