/*
 * Identical to the 4007V1 rule except that getQuery returns the name of
 * REGRA_CONTRIBUICAO_NAO_DEVE_EXISTIR_7003_V3.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraContribuicaoNaoDeveExistir7003V3 extends RegraContribuicaoNaoDeveExistir4007V1 {

    @Override
    protected String getQuery() {
        return EnumQueries.REGRA_CONTRIBUICAO_NAO_DEVE_EXISTIR_7003_V3.name();
    }
}
