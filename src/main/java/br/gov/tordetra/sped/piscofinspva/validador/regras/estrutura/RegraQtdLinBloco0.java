/*
 * Sets up the inherited line-count check for block "0", compared against the QTD_LIN_0 field and
 * reported with MSG_QTD_LIN_BLOCO0.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraQtdLinBloco0 extends RegraQtdLinBlocoAbstrato {

	@Override
	public String getBloco() {
		return "0"; 
	}
	
	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_QTD_LIN_BLOCO0.name(); 
	}

	@Override
	public String getCampoCorrespondente() {
		// The field that holds the declared count for block 0.
		return "QTD_LIN_0";
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}

}
