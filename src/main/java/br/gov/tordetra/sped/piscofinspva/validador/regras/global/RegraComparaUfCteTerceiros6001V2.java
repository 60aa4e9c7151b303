/*
 * Inherits every value of RegraComparaUfCteTerceiros and changes only the query, to
 * REGRA_COMPARA_UF_NFE_CTE_TERCEIROS_6001_V2.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraComparaUfCteTerceiros6001V2 extends
		RegraComparaUfCteTerceiros {

	@Override
	protected String getSql() {
		return EnumQueries.REGRA_COMPARA_UF_NFE_CTE_TERCEIROS_6001_V2.toString();
	}
}
