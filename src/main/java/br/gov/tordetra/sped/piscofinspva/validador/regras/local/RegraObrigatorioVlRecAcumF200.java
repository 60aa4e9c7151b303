/*
 * Gives VL_REC_ACUM as the field name for the inherited F200 rule.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraObrigatorioVlRecAcumF200 extends RegraObrigatorioCamposF200Abstrata {

	@Override
	public String getNomeCampo() {
		return "VL_REC_ACUM";
	}
	
}
