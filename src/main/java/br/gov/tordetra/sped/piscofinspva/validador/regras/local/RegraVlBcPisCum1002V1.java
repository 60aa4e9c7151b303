/*
 * Supplies VL_BC_PIS_TOT and VL_BC_PIS_CUM as field names to the inherited
 * RegraVlBcCumAbstrata1002V1 rule.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlBcPisCum1002V1 extends RegraVlBcCumAbstrata1002V1 {

	
	
	@Override
	protected String getNomeCampoVlBcTot() {
		return "VL_BC_PIS_TOT";
	}



	@Override
	protected String getNomeCampoVlBcCum() {
		return "VL_BC_PIS_CUM";
	}

}
