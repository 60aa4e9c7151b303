/*
 * Checks that PER_APU_CRED starts with a month from 01 to 12.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraMesAnoValidoPerApuCred extends RegraMesAnoValidoAbstrata {

	@Override
	public String getNomeCampo() {
		return "PER_APU_CRED";
	}
}
