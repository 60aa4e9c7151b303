/*
 * Checks PR_REC_RET as a month/year no earlier than December 2002.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraMesAnoValido4009V1PrRecRet extends RegraMesAnoValido4009V1Abstrata {

	@Override
	public String getNomeCampo() {
		return "PR_REC_RET";
	}
}
