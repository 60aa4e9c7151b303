/*
 * Applies the inherited 1002V2 check to PIS, naming field ALIQ_PIS_QUANT and tag PIS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraExisteAliqQuantPis1002V2 extends RegraExisteAliqQuant1002V2Abstrata {

    @Override
    protected String getNomeCampo() {
        return "ALIQ_PIS_QUANT";
    }

	@Override
	protected String getPisCofins() {
		return "PIS";
	}
    
}
