/*
 * Checks that PER_ESCRIT starts with a month from 01 to 12.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraMesAnoValidoPerEscrit extends RegraMesAnoValidoAbstrata {

	@Override
	public String getNomeCampo() {
		return "PER_ESCRIT";
	}
}
