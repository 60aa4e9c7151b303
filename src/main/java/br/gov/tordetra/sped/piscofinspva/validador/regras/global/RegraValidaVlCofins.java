/*
 * Points the inherited RegraValidaVlPisCofinsAbstrata check at VL_COFINS and reports it under the
 * MSG_VALIDA_VL_COFINS message.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraValidaVlCofins extends RegraValidaVlPisCofinsAbstrata {

	@Override
	public String getCampoValor() {
		return "VL_COFINS";
	}

	@Override
	public String getIdMsgValidador() {
		return MensagensValidador.MSG_VALIDA_VL_COFINS.name();
	}
}
