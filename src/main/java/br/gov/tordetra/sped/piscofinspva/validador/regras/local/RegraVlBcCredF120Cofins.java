/*
 * Supplies VL_BC_COFINS as the field checked by the F120 credit-base rule.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlBcCredF120Cofins extends RegraVlBcCredF120Abstrata {
	
	public String getNomeCampo(){
		return "VL_BC_COFINS";
	}	
	
}
