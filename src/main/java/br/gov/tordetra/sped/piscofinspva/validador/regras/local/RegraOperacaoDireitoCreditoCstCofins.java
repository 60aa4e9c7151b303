/*
 * Applies the inherited CST range warning to the CST_COFINS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraOperacaoDireitoCreditoCstCofins extends RegraOperacaoDireitoCreditoAbstrata {

	@Override
	public String getNomeCampo() {
		return "CST_COFINS";
	}

}
