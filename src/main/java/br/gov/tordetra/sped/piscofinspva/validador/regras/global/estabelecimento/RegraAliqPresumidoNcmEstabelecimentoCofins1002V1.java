/*
 * Binds the REGRA_ALIQ_PRESUMIDO_NCM_1002_V1 rule variant to COFINS, using the rate field
 * ALIQ_COFINS and the CST field CST_COFINS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

public class RegraAliqPresumidoNcmEstabelecimentoCofins1002V1 extends RegraAliqPresumidoNcmEstabelecimento1002V1Abstrata {

	@Override
	public String getNomeCampo() {
		return "ALIQ_COFINS";
	}

	@Override
	public String getCampoCst() {
		return "CST_COFINS";
	}
	
}
