/*
 * Supplies the PIS total and cumulative base field names to the inherited RegraVlBcCumAbstrata
 * rule.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlBcPisCum extends RegraVlBcCumAbstrata {

	@Override
	protected String getNomeCampoVlBcTot() {
		return "VL_BC_PIS_TOT";
	}

	@Override
	protected String getNomeCampoVlBcCum() {
		return "VL_BC_PIS_CUM";
	}

}
