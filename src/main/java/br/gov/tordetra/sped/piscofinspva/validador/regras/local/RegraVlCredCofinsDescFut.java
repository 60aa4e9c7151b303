/*
 * COFINS variant of the future-deduction credit check. It supplies the COFINS names for the
 * accumulated, previously deducted, deducted and future-deduction credit fields, plus the COFINS
 * message id.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraVlCredCofinsDescFut extends RegraVlCredDescFutAbstrata {

	@Override
	public String getNomeCampoVlCredDescFut() {
		return "VL_CRED_COFINS_DESC_FUT";
	}

	@Override
	public String getNomeCampoVlCredAcum() {
		return "VL_CRED_COFINS_ACUM";
	}

	@Override
	public String getNomeCampoVlCredDescAnt() {
		return "VL_CRED_COFINS_DESC_ANT";
	}

	@Override
	public String getNomeCampoVlCredDesc() {
		return "VL_CRED_COFINS_DESC";
	}

	@Override
	public String getIdMsgValidador() {
		return MensagensValidador.MSG_VL_CRED_COFINS_DESC_FUT.name();
	}
}
