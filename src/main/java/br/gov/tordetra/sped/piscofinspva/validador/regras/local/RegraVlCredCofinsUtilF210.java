/*
 * Supplies the base class with the COFINS field names VL_BC_CRED, ALIQ_COFINS and
 * VL_CRED_COFINS_UTIL, and with the message id MSG_VL_CRED_COFINS_UTIL_F210.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraVlCredCofinsUtilF210 extends RegraVlCredUtilAbstrata {

	@Override
	public String getIdMsgValidador() {
		return MensagensValidador.MSG_VL_CRED_COFINS_UTIL_F210.name();
	}

	@Override
	public String getNomeCampoVlBc() {
		return "VL_BC_CRED";
	}

	@Override
	public String getNomeCampoAliquota() {
		return "ALIQ_COFINS";
	}

	@Override
	public String getNomeCampoVlCredUtil() {
		return "VL_CRED_COFINS_UTIL";
	}

}
