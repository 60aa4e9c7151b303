/*
 * Simple period rule: warns when DT_REF alone lies outside the bookkeeping period.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraPeriodoIncompativelDtRef extends RegraPeriodoIncompativelAbstrata {
	
	public String getNomeCampo() {
		return "DT_REF";
	}
	
	public String getOutroCampo() {
		return null;
	}
		
}
