/*
 * Applies the shared CST rule to the CST_PIS field of the validated record.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

public class RegraPermiteCstProcessoPis extends RegraPermiteCstProcessoAbstrata {

	@Override
	protected String getCampoCst() {
		return "CST_PIS";
	}
	
}
