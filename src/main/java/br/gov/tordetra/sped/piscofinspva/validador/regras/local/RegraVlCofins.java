/*
 * Gives RegraVlPisCofinsAbstrata the VL_COFINS field name; getOutrosCamposMsg here returns null.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlCofins extends RegraVlPisCofinsAbstrata {

	@Override
	public String getNomeCampo() {
		return "VL_COFINS";
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
