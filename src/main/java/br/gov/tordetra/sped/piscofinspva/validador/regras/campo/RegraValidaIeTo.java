/*
 * Uses fixed weights, with zeros at the third and fourth positions for ten-character input.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

public class RegraValidaIeTo extends RegraValidaIeDvUmDigito {
    
    @Override
    protected String montarPesos(String digitos) {
        return digitos.length() == 10 ? "9800765432" : "98765432";
    }
    
}
