/*
 * Attaches the inherited base-above-NC error to the VL_BC_COFINS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlBcMenorVlBcNcCofins extends RegraVlBcMenorVlBcNcAbstrata {

	@Override
	public String getNomeCampo() {
		return "VL_BC_COFINS";
	}

}
