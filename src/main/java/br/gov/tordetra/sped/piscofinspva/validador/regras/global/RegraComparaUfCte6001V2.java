/*
 * Keeps everything from RegraComparaUfCte6001V1 except the query, which becomes
 * REGRA_COMPARA_UF_NFE_CTE_4006_V2.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraComparaUfCte6001V2 extends RegraComparaUfCte6001V1 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_COMPARA_UF_NFE_CTE_4006_V2.toString();
	}
}
