/*
 * Points the establishment zero-rate NCM compatibility check at the CST_COFINS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

public class RegraCompatibilidadeNcmAliqZeroNcmEstabelecimentoCofins extends RegraCompatibilidadeNcmAliqZeroNcmEstabelecimentoAbstrata {

	@Override
	protected String getNomeCampo() {
		return "CST_COFINS";
	}

}
