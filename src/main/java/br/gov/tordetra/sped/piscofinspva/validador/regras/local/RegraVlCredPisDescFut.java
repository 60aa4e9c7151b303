/*
 * Supplies RegraVlCredDescFutAbstrata with the PIS field names VL_CRED_PIS_DESC_FUT,
 * VL_CRED_PIS_ACUM, VL_CRED_PIS_DESC_ANT and VL_CRED_PIS_DESC, plus the matching message
 * identifier.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraVlCredPisDescFut extends RegraVlCredDescFutAbstrata {

    public String getNomeCampoVlCredDescFut() {
	return "VL_CRED_PIS_DESC_FUT";
    }

    public String getNomeCampoVlCredAcum() {
	return "VL_CRED_PIS_ACUM";
    }

    public String getNomeCampoVlCredDescAnt() {
	return "VL_CRED_PIS_DESC_ANT";
    }

    public String getNomeCampoVlCredDesc() {
	return "VL_CRED_PIS_DESC";
    }

    public String getIdMsgValidador() {
	return MensagensValidador.MSG_VL_CRED_PIS_DESC_FUT.name();
    }
}
