package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**
 * Same rule, but hex letters must be uppercase, with its own message.
 */
public class RegraValidaNumRecAnterior4009V1 extends RegraValidaNumRecAnterior {

	/**
	 * Obtem a expressão regular de validacao do campo NUM_REC_ANTERIOR desta regra.
	 */
	public String getRegExValidacao() {
		return "[0-9A-F]*";
	}
	
	/**
	 * Obtem o Id da mensagem de validacao do campo NUM_REC_ANTERIOR.
	 */
	public String getIdMsgValidacao() {
		return MensagensValidador.MSG_VALIDA_NUM_REC_ANTERIOR_4009_V1.name();
	}

}
