/*
 * COFINS variant of the accumulated credit check: points the base class at ALIQ_COFINS,
 * VL_CRED_COFINS_ACUM and the COFINS message id.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraVlCredCofinsAcum extends RegraVlCredAcumAbstrata {

	@Override
	public String getNomeCampoAliquota() {
		return "ALIQ_COFINS";
	}

	@Override
	public String getNomeCampoVlCredAcum() {
		return "VL_CRED_COFINS_ACUM";
	}

	@Override
	public String getIdMsgValidador() {
		return MensagensValidador.MSG_VL_CRED_COFINS_ACUM.name();
	}

}
