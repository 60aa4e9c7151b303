package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

/**
 * Compara a UF dos documentos eletrônicos (CHV_DOC_E) com os dados de terceiros.
 */

public class RegraComparaUfDocETerceiros extends RegraComparaUfNfeTerceiros6001V3 {

	/**
	 * Keys the check on CHV_DOC_E. The message and the C010 lookup are inherited from
	 * RegraComparaUfNfeTerceiros.
	 */
	@Override
	protected String getChave() {
		return "CHV_DOC_E";
	}
		
	@Override
	protected String getSql() {
		return EnumQueries.REGRA_COMPARA_UF_DOC_E_TERCEIROS.toString();
	}
	@Override
	protected String getCodMod() {
		// Uses the parent's form: single-quoted model codes separated by commas.
		return "'55','66','62'";
	}
	
}
