/*
 * Keeps every setting of the deprecated NF-e third-party rule and swaps only the SQL, using the
 * 6001 V2 query.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraComparaUfNfeTerceiros6001V2 extends RegraComparaUfNfeTerceiros {

	@Override
	protected String getSql() {
		return EnumQueries.REGRA_COMPARA_UF_NFE_CTE_TERCEIROS_6001_V2.toString();
	}
}
