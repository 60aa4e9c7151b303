/*
 * Selects VL_BC_PIS, so the inherited check compares it with VL_BC_PIS_NC under CST_PIS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlBcM105_1003V3LocalPis extends RegraVlBcM105_1003V3LocalAbstrata {
    @Override
    public String getNomeCampo() {
        return "VL_BC_PIS";
    }

}
