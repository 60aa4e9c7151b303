/*
 * Points the establishment exempt NCM compatibility check at the CST_COFINS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

public class RegraCompatibilidadeNcmIsentoNcmEstabelecimentoCofins extends RegraCompatibilidadeNcmIsentoNcmEstabelecimentoAbstrata {

	@Override
	protected String getNomeCampo() {
		return "CST_COFINS";
	}

}
