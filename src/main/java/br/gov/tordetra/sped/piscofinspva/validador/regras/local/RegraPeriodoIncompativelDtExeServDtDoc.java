/*
 * Warns, on DT_EXE_SERV, only when DT_EXE_SERV and DT_DOC both lie outside the bookkeeping period.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraPeriodoIncompativelDtExeServDtDoc extends RegraPeriodoIncompativelAbstrata {
	
	public String getNomeCampo() {
		return "DT_EXE_SERV";
	}
	
	public String getOutroCampo() {
		return "DT_DOC";
	}
		
}
