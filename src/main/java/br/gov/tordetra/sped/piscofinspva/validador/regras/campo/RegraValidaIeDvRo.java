/*
 * Changes the inherited check digit so that a dif of 10 or 11 becomes 0 or 1.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

public class RegraValidaIeDvRo extends RegraValidaIeDvUmDigito {
    
    @Override
    protected int truncar(int valor) {
        int dif = 11 - (valor % 11);
        if (dif > 9) {
            return dif - 10;
        } else {
            return dif;
        }
    }
    
}
