/*
 * Reuses the COFINS C170 rule for the ST column. The parent field becomes VL_COFINS_ST and the
 * operator flips to IN, while the child field and code column are inherited unchanged.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraVlCofinsStC170 extends RegraVlCofinsC170 {

    @Override
    public String getCampoPai() {
        return "VL_COFINS_ST";
    }

    @Override
    public String getOperador() {
        return "IN";
    }

    @Override
    public String getIdMsgValidador() {
        return MensagensValidador.MSG_VL_COFINS_ST_C170.name();
    }

}
