/*
 * Runs RegraVlPisCofinsAbstrata on VL_PIS, which makes it read the PIS base, rate and CST fields.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlPis extends RegraVlPisCofinsAbstrata {

    public String getNomeCampo() {
        return "VL_PIS";
    }
    
    public String[] getOutrosCamposMsg() {
		return null;
	}
}
