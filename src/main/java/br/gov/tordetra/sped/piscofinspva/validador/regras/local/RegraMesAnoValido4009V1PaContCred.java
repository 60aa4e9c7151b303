/*
 * Checks PA_CONT_CRED as a month/year no earlier than December 2002.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraMesAnoValido4009V1PaContCred extends RegraMesAnoValido4009V1Abstrata {

	@Override
	public String getNomeCampo() {
		return "PA_CONT_CRED";
	}
}
