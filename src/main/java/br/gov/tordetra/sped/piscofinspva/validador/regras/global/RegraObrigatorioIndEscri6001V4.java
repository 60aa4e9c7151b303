/*
 * Reuses the IND_ESCRI check of RegraObrigatorioIndEscri and only swaps the query, through
 * getQuery, to REGRA_OBRIGATORIO_IND_ESCRI_6001_V4.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraObrigatorioIndEscri6001V4 extends RegraObrigatorioIndEscri {

    @Override
    public String getQuery() {
        return EnumQueries.REGRA_OBRIGATORIO_IND_ESCRI_6001_V4.toString();
    }
}
