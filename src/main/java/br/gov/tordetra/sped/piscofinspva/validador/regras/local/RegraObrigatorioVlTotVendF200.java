/*
 * Gives VL_TOT_VEND as the field name for the inherited F200 rule.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraObrigatorioVlTotVendF200 extends RegraObrigatorioCamposF200Abstrata {

	@Override
	public String getNomeCampo() {
		return "VL_TOT_VEND";
	}
	
}
