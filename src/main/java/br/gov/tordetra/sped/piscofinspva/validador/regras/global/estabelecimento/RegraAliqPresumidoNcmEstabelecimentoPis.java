/*
 * Binds the presumed-rate-by-NCM rule to PIS, using the fields ALIQ_PIS and CST_PIS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

public class RegraAliqPresumidoNcmEstabelecimentoPis extends RegraAliqPresumidoNcmEstabelecimentoAbstrata {

	@Override
	public String getNomeCampo() {
		return "ALIQ_PIS";
	}

	@Override
	public String getCampoCst() {
		return "CST_PIS";
	}
	
}
