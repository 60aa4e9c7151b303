/*
 * Reuses the one-digit check-digit test, overriding getMaxPeso to return 7.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

public class RegraValidaIeRj extends RegraValidaIeDvUmDigito {
    
    @Override
    protected int getMaxPeso() {
        return 7;
    }
    
}
