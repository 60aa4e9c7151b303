/*
 * Applies the IND_OPER "0" requirement to IND_ORIG_CRED and reports it under the shared
 * credit-incidence message.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraObrigatorioOperComIncidenciaCreditoIndOrigCred extends RegraObrigatorioOperComIncidenciaCreditoAbstrata {

	@Override
	public String getNomeCampo() {
		return "IND_ORIG_CRED";
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
