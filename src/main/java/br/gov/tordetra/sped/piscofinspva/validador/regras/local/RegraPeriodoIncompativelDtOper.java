/*
 * Simple period rule: warns when DT_OPER alone lies outside the bookkeeping period.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraPeriodoIncompativelDtOper extends RegraPeriodoIncompativelAbstrata {
	
	public String getNomeCampo() {
		return "DT_OPER";
	}
	
	public String getOutroCampo() {
		return null;
	}
		
}
