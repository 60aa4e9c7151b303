/*
 * Points the 4004V1 basic-credit check at VL_BC_COFINS_TOT, for query parameter and error field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

public class RegraObrigatorioCreditoBasicoCofins_4004V1 extends RegraObrigatorioCreditoBasico_4004V1Abstrata {

    @Override
    public String getNomeCampo() {
        return "VL_BC_COFINS_TOT";
    }
}
