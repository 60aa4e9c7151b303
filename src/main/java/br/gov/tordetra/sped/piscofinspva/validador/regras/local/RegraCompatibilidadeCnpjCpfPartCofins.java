/*
 * Applies the natural-person participant CST check to CST_COFINS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCompatibilidadeCnpjCpfPartCofins extends RegraCompatibilidadeCnpjCpfPartAbstrata {

	@Override
	public String getNomeCampo() {
		return "CST_COFINS";
	}
}
