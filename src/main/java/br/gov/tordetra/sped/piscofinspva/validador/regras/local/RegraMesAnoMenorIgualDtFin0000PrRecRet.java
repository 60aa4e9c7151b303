/*
 * Applies the DT_FIN month/year limit to the PR_REC_RET field of each record.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraMesAnoMenorIgualDtFin0000PrRecRet extends RegraMesAnoMenorIgualDtFin0000Abstrata {

	@Override
	public String getNomeCampo() {
		return "PR_REC_RET";
	}

}
