/*
 * Runs the DT_INI month/year comparison against the PER_ESCRIT field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraMesAnoMenorDtIni0000PerEscrit extends RegraMesAnoMenorDtIni0000Abstrata {

	@Override
	public String getNomeCampo() {
		return "PER_ESCRIT";
	}

}
