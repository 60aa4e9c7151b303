/*
 * Warns, on DT_DOC_FIN, only when DT_DOC_FIN and DT_DOC_INI both lie outside the period.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraPeriodoIncompativelDtDocFinDtDocIni extends RegraPeriodoIncompativelAbstrata {
	
	public String getNomeCampo() {
		return "DT_DOC_FIN";
	}
	
	public String getOutroCampo() {
		return "DT_DOC_INI";
	}
		
}
