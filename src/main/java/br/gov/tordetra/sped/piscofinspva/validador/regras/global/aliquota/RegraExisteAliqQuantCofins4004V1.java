/*
 * Runs the inherited 4004 V1 check for COFINS, flagging field ALIQ_COFINS_QUANT and joining on the
 * rate table's ALIQ_COFINS_QUANT.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraExisteAliqQuantCofins4004V1 extends RegraExisteAliqQuant4004V1Abstrata {

    @Override
    protected String getNomeCampo() {
        return "ALIQ_COFINS_QUANT";
    }
    
    @Override
    protected String getPisCofins() {
        return "COFINS";
    }
    
}
