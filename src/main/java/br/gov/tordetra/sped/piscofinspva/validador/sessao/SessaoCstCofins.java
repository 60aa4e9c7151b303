/*
 * Takes the session's Cst value from the CST_COFINS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.sessao;

public class SessaoCstCofins extends SessaoCstAbstrata {

	@Override
	protected String getCampoCst() {
		return "CST_COFINS";
	}

}
