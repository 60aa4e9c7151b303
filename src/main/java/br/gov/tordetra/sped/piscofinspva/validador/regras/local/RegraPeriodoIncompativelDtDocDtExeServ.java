/*
 * Warns, on DT_DOC, only when DT_DOC and DT_EXE_SERV both lie outside the bookkeeping period.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraPeriodoIncompativelDtDocDtExeServ extends RegraPeriodoIncompativelAbstrata {
	
	public String getNomeCampo() {
		return "DT_DOC";
	}
	
	public String getOutroCampo() {
		return "DT_EXE_SERV";
	}
		
}
