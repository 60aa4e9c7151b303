/*
 * Warns, on DT_E_S, only when DT_E_S and DT_DOC both lie outside the period.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraPeriodoIncompativelDtESDtDoc extends RegraPeriodoIncompativelAbstrata {
	
	public String getNomeCampo() {
		return "DT_E_S";
	}
	
	public String getOutroCampo() {
		return "DT_DOC";
	}
		
}
