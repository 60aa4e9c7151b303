/*
 * Configures the inherited C170 comparison for COFINS. The parent and child columns are both
 * VL_COFINS, the code column is CST_COFINS, and the message is MSG_VL_COFINS_C170.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraVlCofinsC170 extends RegraVlPisCofinsStC170Abstrata {

    @Override
    public String getCampoPai() {
        return "VL_COFINS";
    }

    @Override
    public String getCampoFilho() {
        return "VL_COFINS";
    }

    @Override
    public String getCampoCst() {
        return "CST_COFINS";
    }

    /**
     * The subclass RegraVlCofinsStC170 overrides this with "IN", so that rule covers the opposite
     * set of codes.
     */
    @Override
    public String getOperador() {
        return "NOT IN";
    }

    @Override
    public String getIdMsgValidador() {
        return MensagensValidador.MSG_VL_COFINS_C170.name();
    }
}
