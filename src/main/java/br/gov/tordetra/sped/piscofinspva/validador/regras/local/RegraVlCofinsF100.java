/*
 * Gives RegraVlPisCofinsF100Abstrata the VL_COFINS field name; getOutrosCamposMsg here returns
 * null.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlCofinsF100 extends RegraVlPisCofinsF100Abstrata {

	@Override
	public String getNomeCampo() {
		return "VL_COFINS";
	}

	public String[] getOutrosCamposMsg(){
		return null;
	}
}
