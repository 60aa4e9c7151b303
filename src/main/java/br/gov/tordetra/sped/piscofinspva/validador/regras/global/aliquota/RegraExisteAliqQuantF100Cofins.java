/*
 * Runs the inherited F100 check for COFINS, with ALIQ_COFINS as the checked field name.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraExisteAliqQuantF100Cofins extends RegraExisteAliqQuantF100Abstrata {
    
    @Override
    protected String getNomeCampo() {
        return "ALIQ_COFINS";
    }

    @Override
    protected String getPisCofins() {
		return "COFINS";
	}

}
