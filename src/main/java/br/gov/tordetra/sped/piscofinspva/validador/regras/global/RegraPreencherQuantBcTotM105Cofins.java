/*
 * Runs the M105 quantity rule on the QUANT_BC_COFINS_TOT field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

public class RegraPreencherQuantBcTotM105Cofins extends RegraPreencherQuantBcTotM105Abstrata {

	@Override
	public String getNomeCampo() {
		return "QUANT_BC_COFINS_TOT";
	}

}
