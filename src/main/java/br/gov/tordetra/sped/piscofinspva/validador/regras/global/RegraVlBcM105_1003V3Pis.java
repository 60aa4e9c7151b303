/*
 * Configures the inherited 1003V3 M105 base rule for PIS: field VL_BC_PIS, companion VL_BC_PIS_NC,
 * and the shared message MSG_VL_BC_M105.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraVlBcM105_1003V3Pis extends RegraBcM105_1003V3Abstrata {

    @Override
    public String getNomeCampo() {
        return "VL_BC_PIS";
    }

    @Override
    public String getNomeCampoBc() {
        return "VL_BC_PIS_NC";
    }

    @Override
    public String getIdMsg() {
        return MensagensValidador.MSG_VL_BC_M105.name();
    }

}
