/*
 * Points the basic-credit check at VL_BC_COFINS_TOT, used as query parameter and error field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

public class RegraObrigatorioCreditoBasicoCofins extends RegraObrigatorioCreditoBasicoAbstrata {

    @Override
    public String getNomeCampo() {
        return "VL_BC_COFINS_TOT";
    }
}
