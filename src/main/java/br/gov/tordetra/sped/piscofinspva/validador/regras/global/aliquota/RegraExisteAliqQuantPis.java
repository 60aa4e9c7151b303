/*
 * Binds RegraExisteAliqQuantAbstrata to PIS, with ALIQ_PIS_QUANT naming the rate on both join
 * sides and CST_PIS the CST field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraExisteAliqQuantPis extends RegraExisteAliqQuantAbstrata {

    @Override
    protected String getCampoAliq() {
        return "ALIQ_PIS_QUANT";
    }
    
    @Override
    protected String getCampoCst() {
        return "CST_PIS";
    }
    
}
