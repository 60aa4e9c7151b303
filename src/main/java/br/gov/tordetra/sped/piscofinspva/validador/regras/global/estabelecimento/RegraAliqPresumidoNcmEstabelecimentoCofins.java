/*
 * Binds the presumed-rate-by-NCM rule to COFINS, using the fields ALIQ_COFINS and CST_COFINS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

public class RegraAliqPresumidoNcmEstabelecimentoCofins extends RegraAliqPresumidoNcmEstabelecimentoAbstrata {

	@Override
	public String getNomeCampo() {
		return "ALIQ_COFINS";
	}

	@Override
	public String getCampoCst() {
		return "CST_COFINS";
	}
	
}
