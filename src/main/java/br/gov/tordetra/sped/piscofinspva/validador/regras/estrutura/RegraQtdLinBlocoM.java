/*
 * Binds the shared line-count check to block M. The expected count is the block's occurrences plus
 * one, compared with field QTD_LIN_M, and MSG_QTD_LIN_BLOCOM is reported on a mismatch.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraQtdLinBlocoM extends RegraQtdLinBlocoAbstrato{

    public RegraQtdLinBlocoM() {
        super();
    }
  
    public String getBloco() {
        return "M";
    }

    public String getMensagemErro() {
        return MensagensValidador.MSG_QTD_LIN_BLOCOM.name();
    }

    public String getCampoCorrespondente() {
        return "QTD_LIN_M";
    }

    public String[] getOutrosCamposMsg() {
        return new String[0];
    }


}
