/*
 * Keeps every setting of RegraComparaCnpjCteTerceiros and swaps in the 6001_V2 query; getCodMod
 * returns the same '57' it inherits, so the code list stays the same.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraComparaCnpjCteTerceiros6001V2 extends RegraComparaCnpjCteTerceiros {

	@Override
	protected String getCodMod(){
		return "'57'";
	}
	
	@Override
	protected String getSql(){
		return EnumQueries.REGRA_COMPARA_CNPJ_NFE_CTE_TERCEIROS_6001_V2.toString();
	}
}
