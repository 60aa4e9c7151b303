/*
 * Runs the 4004V1 variant of the M105 quantity rule on the QUANT_BC_PIS_TOT field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

public class RegraPreencherQuantBcTotM105Pis_4004V1 extends RegraPreencherQuantBcTotM105_4004V1Abstrata {

	@Override
	public String getNomeCampo() {
		return "QUANT_BC_PIS_TOT";
	}

}
