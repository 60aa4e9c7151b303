/*
 * Applies the inherited 1002V2 check to COFINS, naming field ALIQ_COFINS_QUANT and tag COFINS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraExisteAliqQuantCofins1002V2 extends RegraExisteAliqQuant1002V2Abstrata {

    @Override
    protected String getNomeCampo() {
        return "ALIQ_COFINS_QUANT";
    }

	@Override
	protected String getPisCofins() {
		return "COFINS";
	}

}
