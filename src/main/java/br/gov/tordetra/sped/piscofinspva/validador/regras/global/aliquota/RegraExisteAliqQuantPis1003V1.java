/*
 * Runs the inherited 1003 V1 check for PIS, flagging field ALIQ_PIS_QUANT and joining on the rate
 * table's ALIQ_PIS_QUANT.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraExisteAliqQuantPis1003V1 extends RegraExisteAliqQuant1003V1Abstrata {

    @Override
    protected String getNomeCampo() {
        return "ALIQ_PIS_QUANT";
    }

    @Override
    protected String getPisCofins() {
        return "PIS";
    }
    
}
