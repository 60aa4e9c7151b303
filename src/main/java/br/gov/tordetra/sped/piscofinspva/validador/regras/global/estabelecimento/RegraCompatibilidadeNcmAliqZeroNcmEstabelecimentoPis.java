/*
 * Points the establishment zero-rate NCM compatibility check at the CST_PIS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

public class RegraCompatibilidadeNcmAliqZeroNcmEstabelecimentoPis extends RegraCompatibilidadeNcmAliqZeroNcmEstabelecimentoAbstrata {

	@Override
	protected String getNomeCampo() {
		return "CST_PIS";
	}

}
