/*
 * Gives RegraVlPisCofinsF100_1002V2Abstrata the VL_COFINS field name, and getOutrosCamposMsg here
 * returns null.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlCofinsF100_1002V2 extends RegraVlPisCofinsF100_1002V2Abstrata {

	@Override
	public String getNomeCampo() {
		return "VL_COFINS";
	}

	public String[] getOutrosCamposMsg(){
		return null;
	}
}
