/*
 * Supplies the COFINS variant of the inherited A120 required-field rule: the base check takes its
 * message id and the field names CST_COFINS and VL_COFINS_IMP from these overrides.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraObrigatorioA120Cofins extends RegraObrigatorioA120Abstrata {

    @Override
    protected String getIdMsgValidador() {
        return MensagensValidador.MSG_OBRIGATORIO_A120_COFINS.name();
    }

    @Override
    protected String getCampoCst() {
        return "CST_COFINS";
    }

    @Override
    protected String getCampoVlImp() {
        return "VL_COFINS_IMP";
    }

}
