/*
 * Runs the participant-compatibility rule on the CST_COFINS column.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

public class RegraCompatibilidadePartCstCofins extends RegraCompatibilidadePartAbstrata {

	@Override
	public String getNomeCampo() {

		return "CST_COFINS";
	}
}
