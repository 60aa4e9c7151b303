/*
 * Gives RegraVlPisCofinsI100Abstrata the VL_COFINS field name; getOutrosCamposMsg here returns
 * null.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlCofinsI100 extends RegraVlPisCofinsI100Abstrata {

	@Override
	public String getNomeCampo() {
		return "VL_COFINS";
	}

	public String[] getOutrosCamposMsg(){
		return null;
	}
}
