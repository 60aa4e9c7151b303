/*
 * Checks that PA_CONT_CRED starts with a month from 01 to 12.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraMesAnoValidoPaContCred extends RegraMesAnoValidoAbstrata {

	@Override
	public String getNomeCampo() {
		return "PA_CONT_CRED";
	}
}
