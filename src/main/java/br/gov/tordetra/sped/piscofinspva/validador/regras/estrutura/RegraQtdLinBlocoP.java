/*
 * Binds the shared line-count check to block P. The expected count is the block's occurrences plus
 * one, compared with field QTD_LIN_P, and MSG_QTD_LIN_BLOCOP is reported on a mismatch.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraQtdLinBlocoP extends RegraQtdLinBlocoAbstrato {

    public RegraQtdLinBlocoP() {
        super();
    }

	public String getBloco() {
		return "P";
	}
	
    public String getMensagemErro() {
        return MensagensValidador.MSG_QTD_LIN_BLOCOP.name();
    }

    public String getCampoCorrespondente() {
        return "QTD_LIN_P";
    }

    public String[] getOutrosCamposMsg() {
        return new String[0];
    }
    

}
