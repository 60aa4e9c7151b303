/*
 * Applies the DT_FIN month/year limit to the PA_CONT_CRED field of each record.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraMesAnoMenorIgualDtFin0000PaContCred extends RegraMesAnoMenorIgualDtFin0000Abstrata {

	@Override
	public String getNomeCampo() {
		return "PA_CONT_CRED";
	}

}
