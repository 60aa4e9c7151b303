/*
 * Sets up the shared C170 PIS/COFINS check for PIS: VL_PIS as both the parent and child field,
 * CST_PIS as the CST field, and NOT IN as the operator.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraVlPisC170 extends RegraVlPisCofinsStC170Abstrata{
	
	public String getCampoPai() {
		return "VL_PIS";
	}
	
	public String getCampoFilho() {
		return "VL_PIS";
	}
	
	public String getCampoCst() {
		return "CST_PIS";
	}
	
	/**
	 * Sent verbatim as the OP query parameter.
	 */
	public String getOperador() {
		return "NOT IN";
	}
	
	public String getIdMsgValidador() {
		return MensagensValidador.MSG_VL_PIS_C170.name();
	}

}
