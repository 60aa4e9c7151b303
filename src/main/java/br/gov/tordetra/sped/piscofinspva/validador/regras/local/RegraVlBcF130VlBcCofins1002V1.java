/*
 * Applies the RegraVlBcF130_1002V1Abstrata installment check, codes 1 to 4, to VL_BC_COFINS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlBcF130VlBcCofins1002V1 extends RegraVlBcF130_1002V1Abstrata {

    @Override
    public String getNomeCampo() {
        return "VL_BC_COFINS";
    }

}
