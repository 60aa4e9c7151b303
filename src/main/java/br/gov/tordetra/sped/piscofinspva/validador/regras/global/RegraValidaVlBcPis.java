/*
 * Points the inherited RegraValidaVlPisCofinsAbstrata check at VL_BC_PIS and reports it under the
 * MSG_VALIDA_VL_BC_PIS message.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraValidaVlBcPis extends RegraValidaVlPisCofinsAbstrata {

	@Override
	public String getCampoValor() {
		return "VL_BC_PIS";
	}

	@Override
	public String getIdMsgValidador() {
		return MensagensValidador.MSG_VALIDA_VL_BC_PIS.name();
	}
}
