/*
 * Takes the session's Cst value from the CST_PIS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.sessao;

public class SessaoCstPis extends SessaoCstAbstrata {

	@Override
	protected String getCampoCst() {
		return "CST_PIS";
	}

}
