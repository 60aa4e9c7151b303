/*
 * Points the inherited base-value calculation rule at the VL_BC_COFINS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

public class RegraCalculaVlBcCofins extends RegraCalculaVlBc {

	@Override
	public String getNomeCampoCst() {
		return "VL_BC_COFINS";
	}

}
