/*
 * Binds the shared line-count check to block F. The expected count is the block's occurrences plus
 * one, compared with field QTD_LIN_F, and MSG_QTD_LIN_BLOCOF is reported on a mismatch.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraQtdLinBlocoF extends RegraQtdLinBlocoAbstrato {

    public RegraQtdLinBlocoF() {
        super();
    }
   
    public String getBloco() {
        return "F";
    }

    public String getMensagemErro() {
        return MensagensValidador.MSG_QTD_LIN_BLOCOF.name();
    }

    public String getCampoCorrespondente() {
        return "QTD_LIN_F";
    }

    public String[] getOutrosCamposMsg() {
        return new String[0];
    }

}
