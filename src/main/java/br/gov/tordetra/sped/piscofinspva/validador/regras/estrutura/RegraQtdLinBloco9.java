/*
 * Sets up the inherited line-count check for block "9", compared against the QTD_LIN_9 field and
 * reported with MSG_QTD_LIN_BLOCO9.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraQtdLinBloco9 extends RegraQtdLinBlocoAbstrato {

	@Override
	public String getBloco() {
		return "9"; 
	}
	
	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_QTD_LIN_BLOCO9.name(); 
	}

	@Override
	public String getCampoCorrespondente() {
		// The field that holds the declared count for block 9.
		return "QTD_LIN_9";
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}

}
