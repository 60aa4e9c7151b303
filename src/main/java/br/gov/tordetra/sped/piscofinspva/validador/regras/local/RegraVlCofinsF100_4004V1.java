/*
 * Gives RegraVlPisCofinsF100_4004V1Abstrata the VL_COFINS field name, and getOutrosCamposMsg here
 * returns null.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlCofinsF100_4004V1 extends RegraVlPisCofinsF100_4004V1Abstrata {

	@Override
	public String getNomeCampo() {
		return "VL_COFINS";
	}

	public String[] getOutrosCamposMsg(){
		return null;
	}
}
