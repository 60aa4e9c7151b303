/*
 * Checks that PR_REC_RET starts with a month from 01 to 12.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraMesAnoValidoPrRecRet extends RegraMesAnoValidoAbstrata {

	@Override
	public String getNomeCampo() {
		return "PR_REC_RET";
	}
}
