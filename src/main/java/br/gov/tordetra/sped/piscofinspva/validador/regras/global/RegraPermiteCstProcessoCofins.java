/*
 * Applies the shared CST rule to the CST_COFINS field of the validated record.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

public class RegraPermiteCstProcessoCofins extends RegraPermiteCstProcessoAbstrata {

	@Override
	protected String getCampoCst() {
		return "CST_COFINS";
	}
	
}
