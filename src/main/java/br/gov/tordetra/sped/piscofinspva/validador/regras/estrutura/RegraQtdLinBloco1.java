/*
 * Sets up the inherited line-count check for block "1", compared against the QTD_LIN_1 field and
 * reported with MSG_QTD_LIN_BLOCO1.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraQtdLinBloco1 extends RegraQtdLinBlocoAbstrato {

	@Override
	public String getBloco() {
		return "1"; 
	}
	
	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_QTD_LIN_BLOCO1.name(); 
	}

	@Override
	public String getCampoCorrespondente() {
		// The field that holds the declared count for block 1.
		return "QTD_LIN_1";
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}

}
