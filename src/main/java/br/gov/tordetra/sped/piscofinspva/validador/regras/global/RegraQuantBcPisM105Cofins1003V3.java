/*
 * Supplies the COFINS names to the rule inherited from RegraBcM105_1003V3Abstrata: QUANT_BC_COFINS
 * and QUANT_BC_COFINS_TOT are its two fields, and errors reuse the MSG_QUANT_BC_PIS_M105 message
 * id shared with the PIS variant.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**
 * Regra Quantidade da Base de Cálculo Cofins M105  - M105
 */

public class RegraQuantBcPisM105Cofins1003V3 extends RegraBcM105_1003V3Abstrata {

    @Override
    public String getNomeCampo() {
        return "QUANT_BC_COFINS";
    }

    @Override
    public String getNomeCampoBc() {
        return "QUANT_BC_COFINS_TOT";
    }

    @Override
    public String getIdMsg() {
        return MensagensValidador.MSG_QUANT_BC_PIS_M105.name();
    }
}
