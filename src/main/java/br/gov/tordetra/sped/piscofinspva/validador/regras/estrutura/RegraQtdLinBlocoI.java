/*
 * Binds the shared line-count check to block I. The expected count is the block's occurrences plus
 * one, compared with field QTD_LIN_I, and MSG_QTD_LIN_BLOCOI is reported on a mismatch.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraQtdLinBlocoI extends RegraQtdLinBlocoAbstrato {

    public RegraQtdLinBlocoI() {
        super();
    }
   
    public String getBloco() {
        return "I";
    }

    public String getMensagemErro() {
        return MensagensValidador.MSG_QTD_LIN_BLOCOI.name();
    }

    public String getCampoCorrespondente() {
        return "QTD_LIN_I";
    }

    public String[] getOutrosCamposMsg() {
        return new String[0];
    }

}
