/*
 * PIS variant of the F100 1003 V1 check: the error points at ALIQ_PIS, while the rate-table join
 * uses ALIQ_PIS_QUANT.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraExisteAliqQuantF100Pis1003V1 extends RegraExisteAliqQuantF1001003V1Abstrata {

    @Override
    protected String getNomeCampo() {
        return "ALIQ_PIS";
    }
    
    @Override
    protected String getPisCofins() {
        return "PIS";
    }
    
}
