/*
 * Reuses the terceiros chain built for CHV_NFE but points it at the CHV_DOC_E key, its own query
 * and three quoted codes; the message id and the C010 record come unchanged from
 * RegraComparaCnpjNfeTerceiros.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraComparaCnpjDocETerceiros extends RegraComparaCnpjNfeTerceiros6001V3 {

	@Override
	protected String getChave() {
		return "CHV_DOC_E";
	}
	
	@Override
	protected String getSql() {
		return EnumQueries.REGRA_COMPARA_CNPJ_DOC_E_TERCEIROS.toString();
	}
	
	@Override
	protected String getCodMod(){
		return "'55','66','62'";
	}

}
