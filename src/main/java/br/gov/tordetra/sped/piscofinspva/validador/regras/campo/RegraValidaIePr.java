package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

/**
 * É a mesma regra de AC e DF.
 */
public class RegraValidaIePr extends RegraValidaIeAcDf {
    
    @Override
    protected int getMaxPeso() {
        // Same rule as the parent, except that the weight limit is 7.
        return 7;
    }
    
}
