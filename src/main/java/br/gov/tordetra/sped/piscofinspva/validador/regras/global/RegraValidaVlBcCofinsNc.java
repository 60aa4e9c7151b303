/*
 * Applies RegraValidaVlBcNcAbstrata's check to the VL_BC_COFINS_NC field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

public class RegraValidaVlBcCofinsNc extends RegraValidaVlBcNcAbstrata {

	@Override
	protected String getCampoNc() {
		return "VL_BC_COFINS_NC";
	}
}
