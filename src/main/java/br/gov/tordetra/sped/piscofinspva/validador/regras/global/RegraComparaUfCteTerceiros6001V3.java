/*
 * Keeps everything from RegraComparaUfCteTerceiros6001V2 and replaces the query with
 * REGRA_COMPARA_UF_NFE_CTE_TERCEIROS_6001_V3.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraComparaUfCteTerceiros6001V3 extends
		RegraComparaUfCteTerceiros6001V2 {

	@Override
	protected String getSql() {
		return EnumQueries.REGRA_COMPARA_UF_NFE_CTE_TERCEIROS_6001_V3.toString();
	}

}
