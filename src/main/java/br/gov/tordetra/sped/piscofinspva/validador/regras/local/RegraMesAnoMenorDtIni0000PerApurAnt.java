/*
 * Runs the DT_INI month/year comparison against the PER_APUR_ANT field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraMesAnoMenorDtIni0000PerApurAnt extends RegraMesAnoMenorDtIni0000Abstrata{

	@Override
	public String getNomeCampo() {
		return "PER_APUR_ANT";
	}
}
