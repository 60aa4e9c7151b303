/*
 * Warns, on DT_DOC_INI, only when DT_DOC_INI and DT_DOC_FIN both lie outside the period.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraPeriodoIncompativelDtDocIniDtDocFin extends RegraPeriodoIncompativelAbstrata {
	
	public String getNomeCampo() {
		return "DT_DOC_INI";
	}
	
	public String getOutroCampo() {
		return "DT_DOC_FIN";
	}
		
}
