/*
 * Gives RegraVlPisCofinsBloco1Abstrata the VL_COFINS field name; getOutrosCamposMsg here returns
 * null.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlCofinsBloco1 extends RegraVlPisCofinsBloco1Abstrata {

	@Override
	public String getNomeCampo() {
		return "VL_COFINS";
	}

	public String[] getOutrosCamposMsg(){
		return null;
	}
}
