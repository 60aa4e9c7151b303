/*
 * The PIS variant of the shared PIS/COFINS check: it targets the VL_PIS column and reports with
 * the MSG_VALIDA_VL_PIS message.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraValidaVlPis extends RegraValidaVlPisCofinsAbstrata {

    public String getCampoValor() {
        return "VL_PIS";
    }

    public String getIdMsgValidador() {
        return MensagensValidador.MSG_VALIDA_VL_PIS.name();
    }

}
