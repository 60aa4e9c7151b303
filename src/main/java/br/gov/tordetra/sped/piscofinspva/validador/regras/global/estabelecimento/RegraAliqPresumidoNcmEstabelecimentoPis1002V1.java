/*
 * Binds the REGRA_ALIQ_PRESUMIDO_NCM_1002_V1 rule variant to PIS, using the fields ALIQ_PIS and
 * CST_PIS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

public class RegraAliqPresumidoNcmEstabelecimentoPis1002V1 extends RegraAliqPresumidoNcmEstabelecimento1002V1Abstrata {

	@Override
	public String getNomeCampo() {
		return "ALIQ_PIS";
	}

	@Override
	public String getCampoCst() {
		return "CST_PIS";
	}
	
}
