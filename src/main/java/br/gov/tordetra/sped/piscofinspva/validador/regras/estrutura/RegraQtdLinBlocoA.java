/*
 * Sets up the inherited line-count check for block "A", compared against the QTD_LIN_A field and
 * reported with MSG_QTD_LIN_BLOCOA.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraQtdLinBlocoA extends RegraQtdLinBlocoAbstrato {

	@Override
	public String getBloco() {
		return "A"; 
	}
	
	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_QTD_LIN_BLOCOA.name(); 
	}

	@Override
	public String getCampoCorrespondente() {
		// The field that holds the declared count for block A.
		return "QTD_LIN_A";
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}

}
