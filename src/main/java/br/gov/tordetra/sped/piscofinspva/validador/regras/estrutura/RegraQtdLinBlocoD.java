/*
 * Binds the shared line-count check to block D. The expected count is the block's occurrences plus
 * one, compared with field QTD_LIN_D, and MSG_QTD_LIN_BLOCOD is reported on a mismatch.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraQtdLinBlocoD extends RegraQtdLinBlocoAbstrato {

    public RegraQtdLinBlocoD() {
        super();
    }
 
    public String getBloco() {
        return "D";
    }

    public String getMensagemErro() {
        return MensagensValidador.MSG_QTD_LIN_BLOCOD.name();
    }

    public String getCampoCorrespondente() {
        return "QTD_LIN_D";
    }

    public String[] getOutrosCamposMsg() {
        return new String[0];
    }

}
