/*
 * Applies the IND_OPER "0" requirement to NAT_BC_CRED and reports it under the shared
 * credit-incidence message.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraObrigatorioOperComIncidenciaCreditoNatBcCred extends RegraObrigatorioOperComIncidenciaCreditoAbstrata {

	@Override
	public String getNomeCampo() {
		return "NAT_BC_CRED";
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
