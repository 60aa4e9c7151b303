/*
 * Supplies the PIS variant of the inherited A120 required-field rule: the base check takes its
 * message id and the field names CST_PIS and VL_PIS_IMP from these overrides.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraObrigatorioA120Pis extends RegraObrigatorioA120Abstrata {

    @Override
    protected String getIdMsgValidador() {
        return MensagensValidador.MSG_OBRIGATORIO_A120_PIS.name();
    }

    @Override
    protected String getCampoCst() {
        return "CST_PIS";
    }

    @Override
    protected String getCampoVlImp() {
        return "VL_PIS_IMP";
    }

}
