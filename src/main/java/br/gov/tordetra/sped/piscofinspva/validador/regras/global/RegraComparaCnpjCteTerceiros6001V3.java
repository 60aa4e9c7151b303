/*
 * Keeps the CHV_CTE key, message, code '57' and D010 record of its parents and changes only the
 * query, to the 6001_V3 text.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraComparaCnpjCteTerceiros6001V3 extends RegraComparaCnpjCteTerceiros6001V2 {
	
	@Override
	protected String getSql(){
		return EnumQueries.REGRA_COMPARA_CNPJ_NFE_CTE_TERCEIROS_6001_V3.toString();
	}
	
}
