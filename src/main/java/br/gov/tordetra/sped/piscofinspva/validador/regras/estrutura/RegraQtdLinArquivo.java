/*
 * Sets up the inherited line-count check for the whole file, comparing against the QTD_LIN field
 * and reporting MSG_QTD_LIN_ARQUIVO.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraQtdLinArquivo extends RegraQtdLinBlocoAbstrato {

	@Override
	public String getBloco() {
		// Returns null rather than a block letter, which sets this rule apart from the per-block
		// rules.
		return null; 
	}
	
	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_QTD_LIN_ARQUIVO.name(); 
	}

	@Override
	public String getCampoCorrespondente() {
		return "QTD_LIN";
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}

}
