/*
 * Supplies the PIS names to the rule inherited from RegraBcM105Abstrata: QUANT_BC_PIS and
 * QUANT_BC_PIS_TOT are its two fields, and errors use the MSG_QUANT_BC_PIS_M105 message id that
 * the COFINS variant also returns.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**
 * Regra Quantidade da Base de Cálculo Pis M105  - M105
 */

public class RegraQuantBcPisM105Pis extends RegraBcM105Abstrata {

    @Override
    public String getNomeCampo() {
        return "QUANT_BC_PIS";
    }

    @Override
    public String getNomeCampoBc() {
        return "QUANT_BC_PIS_TOT";
    }

    @Override
    public String getIdMsg() {
        return MensagensValidador.MSG_QUANT_BC_PIS_M105.name();
    }
}
