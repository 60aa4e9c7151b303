/*
 * Points the F100 exempt NCM compatibility check at the CST_PIS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

public class RegraCompatibilidadeNcmIsentoNcmEstabelecimentoF100Pis extends RegraCompatibilidadeNcmIsentoNcmEstabelecimentoF100Abstrata {

	@Override
	protected String getNomeCampo() {
		return "CST_PIS";
	}

}
