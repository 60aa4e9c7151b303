/*
 * Binds the shared line-count check to block C. The expected count is the block's occurrences plus
 * one, compared with field QTD_LIN_C, and MSG_QTD_LIN_BLOCOC is reported on a mismatch.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraQtdLinBlocoC extends RegraQtdLinBlocoAbstrato {

    public RegraQtdLinBlocoC() {
        super();
    }
    
    public String getBloco() {
        return "C";
    }

    public String getMensagemErro() {
        return MensagensValidador.MSG_QTD_LIN_BLOCOC.name();
    }

    public String getCampoCorrespondente() {
        return "QTD_LIN_C";
    }

    public String[] getOutrosCamposMsg() {
        return new String[0];
    }

}
