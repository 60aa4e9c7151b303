/*
 * Inherits the 6001 V2 third-party settings and replaces only the SQL, using the 6001 V3 query;
 * every other value is unchanged.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraComparaUfNfeTerceiros6001V3 extends RegraComparaUfNfeTerceiros6001V2 {

	@Override
	protected String getSql() {
		return EnumQueries.REGRA_COMPARA_UF_NFE_CTE_TERCEIROS_6001_V3.toString();
	}

}
