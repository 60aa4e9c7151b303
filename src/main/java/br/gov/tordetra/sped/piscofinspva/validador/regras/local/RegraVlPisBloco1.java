/*
 * Points RegraVlPisCofinsBloco1Abstrata at the VL_PIS field and adds no extra message fields.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlPisBloco1 extends RegraVlPisCofinsBloco1Abstrata {

    @Override
    public String getNomeCampo() {
        return "VL_PIS";
    }
    
    public String[] getOutrosCamposMsg() {
		return null;
	}
}
