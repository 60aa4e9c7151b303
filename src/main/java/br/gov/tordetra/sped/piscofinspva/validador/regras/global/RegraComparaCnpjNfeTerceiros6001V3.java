/*
 * Changes only the query, to the 6001_V3 text; RegraComparaCnpjDocETerceiros builds on this class
 * and replaces it again.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraComparaCnpjNfeTerceiros6001V3 extends RegraComparaCnpjNfeTerceiros6001V2 {

	
	@Override
	protected String getSql(){
		return EnumQueries.REGRA_COMPARA_CNPJ_NFE_CTE_TERCEIROS_6001_V3.toString();
	}
}
