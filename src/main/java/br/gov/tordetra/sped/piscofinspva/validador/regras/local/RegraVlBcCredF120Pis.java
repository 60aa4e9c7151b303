/*
 * Supplies VL_BC_PIS as the field checked by the F120 credit-base rule.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlBcCredF120Pis extends RegraVlBcCredF120Abstrata {
	
	public String getNomeCampo(){
		return "VL_BC_PIS";
	}	
	
}
