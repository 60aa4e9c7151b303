/*
 * Selects VL_BC_COFINS, so the inherited check compares it with VL_BC_COFINS_NC under CST_COFINS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlBcM105_1003V3LocalCofins extends RegraVlBcM105_1003V3LocalAbstrata {

    @Override
    public String getNomeCampo() {
        return "VL_BC_COFINS";
    }
    
}
