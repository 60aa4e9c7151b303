/*
 * Simple period rule: warns when DT_DOC alone lies outside the bookkeeping period.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraPeriodoIncompativelDtDoc extends RegraPeriodoIncompativelAbstrata {
	
	public String getNomeCampo() {
		return "DT_DOC";
	}
	
	public String getOutroCampo() {
		return null;
	}
		
}
