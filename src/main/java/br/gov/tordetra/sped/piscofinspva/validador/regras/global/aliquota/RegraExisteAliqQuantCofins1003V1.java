/*
 * Runs the inherited 1003 V1 check for COFINS, flagging field ALIQ_COFINS_QUANT and joining on the
 * rate table's ALIQ_COFINS_QUANT.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraExisteAliqQuantCofins1003V1 extends RegraExisteAliqQuant1003V1Abstrata {

    @Override
    protected String getNomeCampo() {
        return "ALIQ_COFINS_QUANT";
    }
    
    @Override
    protected String getPisCofins() {
        return "COFINS";
    }
    
}
