/*
 * Applies the RegraVlBcF130Abstrata installment check to VL_BC_PIS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlBcF130VlBcPis extends RegraVlBcF130Abstrata {
    @Override
    public String getNomeCampo() {
        return "VL_BC_PIS";
    }
}
