/*
 * Checks that PER_APUR starts with a month from 01 to 12.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraMesAnoValidoPerApur extends RegraMesAnoValidoAbstrata {

	@Override
	public String getNomeCampo() {
		return "PER_APUR";
	}
}
