/*
 * Reuses the inherited C170 check, but on the VL_PIS_ST field, with operator "IN" and the
 * MSG_VL_PIS_ST_C170 message id.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraVlPisStC170 extends RegraVlPisC170 {

    @Override
    public String getCampoPai(){
        return  "VL_PIS_ST";
    }

    @Override
    public String getOperador(){
        return "IN";
    }

    @Override
    public String getIdMsgValidador(){
        return MensagensValidador.MSG_VL_PIS_ST_C170.name();
    }
}
