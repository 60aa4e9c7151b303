/*
 * Points the packaging check at the ALIQ_COFINS_QUANT field, with COFINS as the tax.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqQuantEmbalagemCofins extends RegraAliqQuantEmbalagemAbstrata {

	@Override
	protected String getNomeCampo() {
		return "ALIQ_COFINS_QUANT";
	}

	@Override
	protected String getPisCofins() {
		return "COFINS";
	}

}
