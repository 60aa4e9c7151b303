/*
 * Inherits every setting of RegraComparaCnpjNfeTerceiros and swaps only the query, for the 6001_V2
 * text.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraComparaCnpjNfeTerceiros6001V2 extends RegraComparaCnpjNfeTerceiros {

	
	@Override
	protected String getSql(){
		return EnumQueries.REGRA_COMPARA_CNPJ_NFE_CTE_TERCEIROS_6001_V2.toString();
	}
}
