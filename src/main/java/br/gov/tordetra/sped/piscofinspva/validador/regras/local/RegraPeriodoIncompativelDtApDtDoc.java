/*
 * Warns, on DT_A_P, only when DT_A_P and DT_DOC both lie outside the period.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraPeriodoIncompativelDtApDtDoc extends RegraPeriodoIncompativelAbstrata {
	
	public String getNomeCampo() {
		return "DT_A_P";
	}
	
	public String getOutroCampo() {
		return "DT_DOC";
	}
		
}
