/*
 * Applies RegraValidaVlBcNcAbstrata's check to the VL_BC_PIS_NC field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

public class RegraValidaVlBcPisNc extends RegraValidaVlBcNcAbstrata {

	@Override
	protected String getCampoNc() {
		return "VL_BC_PIS_NC";
	}
}
