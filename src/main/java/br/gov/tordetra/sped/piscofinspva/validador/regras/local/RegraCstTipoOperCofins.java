/*
 * Applies the IND_OPER CST check to the record's CST_COFINS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCstTipoOperCofins extends RegraCstTipoOperAbstrata {

	@Override
	public String getNomeCampo() {
		return "CST_COFINS";
	}
	
}
