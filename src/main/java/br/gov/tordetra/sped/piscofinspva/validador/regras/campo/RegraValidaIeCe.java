/*
 * Zero-pads the value to nine characters before the inherited one-digit check-digit test.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

import br.gov.tordetra.comum.util.UtilString;

public class RegraValidaIeCe extends RegraValidaIeDvUmDigito {
    
    @Override
    public boolean valida(String ie) {
        return super.valida(UtilString.lpad(ie, "0", 9));
    }
    
}
