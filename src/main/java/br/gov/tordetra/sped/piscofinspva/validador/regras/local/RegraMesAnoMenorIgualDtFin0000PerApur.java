/*
 * Applies the DT_FIN month/year limit to the PER_APUR field of each record.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraMesAnoMenorIgualDtFin0000PerApur extends RegraMesAnoMenorIgualDtFin0000Abstrata {

	@Override
	public String getNomeCampo() {
		return "PER_APUR";
	}

}
