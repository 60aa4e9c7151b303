/*
 * Points the F100 zero-rate NCM compatibility check at the CST_PIS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

public class RegraCompatibilidadeNcmAliqZeroNcmEstabelecimentoF100Pis extends RegraCompatibilidadeNcmAliqZeroNcmEstabelecimentoF100Abstrata {

	@Override
	protected String getNomeCampo() {
		return "CST_PIS";
	}

}
