/*
 * Runs the inherited F100 check for PIS, with ALIQ_PIS as the checked field name.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraExisteAliqQuantF100Pis extends RegraExisteAliqQuantF100Abstrata {

    @Override
    protected String getNomeCampo() {
        return "ALIQ_PIS";
    }
    
	@Override
	protected String getPisCofins() {
		return "PIS";
	}
    
}
