/*
 * Binds RegraVlBcNcAbstrata to PIS, so VL_BC_PIS_NC must equal VL_BC_PIS_TOT minus VL_BC_PIS_CUM,
 * with empty fields read as zero.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlBcPisNc extends RegraVlBcNcAbstrata {

	@Override
	protected String getNomeCampoVlBcNc() {
		return "VL_BC_PIS_NC";
	}

	@Override
	protected String getNomeCampoVlBcTot() {
		return "VL_BC_PIS_TOT";
	}

	@Override
	protected String getNomeCampoVlBcCum() {
		return "VL_BC_PIS_CUM";
	}

}
