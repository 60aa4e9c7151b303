/*
 * Applies RegraValidaVlCredDescAbstrata's check to the VL_CRED_COFINS_DESC field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

public class RegraValidaVlCredDescCofins extends RegraValidaVlCredDescAbstrata {

	@Override
	public String getNomeCampo() {
		return "VL_CRED_COFINS_DESC";
	}
}
