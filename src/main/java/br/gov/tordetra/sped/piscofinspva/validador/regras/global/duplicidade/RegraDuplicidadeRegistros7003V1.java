/*
 * Reuses the key-driven duplicate check unchanged, except that the main query is the 7003V1 named
 * query.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.duplicidade;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraDuplicidadeRegistros7003V1 extends RegraDuplicidadeRegistros {

    @Override
    protected String getQuery() {
        return EnumQueries.REGRA_DUPLICIDADE_REGISTROS_7003_V1.toString();
    }

}
