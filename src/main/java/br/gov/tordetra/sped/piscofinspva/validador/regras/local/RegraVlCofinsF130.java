/*
 * Gives RegraVlPisCofinsF130Abstrata the VL_COFINS field name; getOutrosCamposMsg here returns
 * null.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlCofinsF130 extends RegraVlPisCofinsF130Abstrata {

	@Override
	public String getNomeCampo() {
		return "VL_COFINS";
	}

	public String[] getOutrosCamposMsg(){
		return null;
	}
}
