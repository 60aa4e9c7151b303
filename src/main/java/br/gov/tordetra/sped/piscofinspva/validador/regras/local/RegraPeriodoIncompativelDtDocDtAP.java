/*
 * Warns, on DT_DOC, only when DT_DOC and DT_A_P both lie outside the period.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraPeriodoIncompativelDtDocDtAP extends RegraPeriodoIncompativelAbstrata {
	
	public String getNomeCampo() {
		return "DT_DOC";
	}
	
	public String getOutroCampo() {
		return "DT_A_P";
	}
		
}
