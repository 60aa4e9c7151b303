/*
 * Points the packaging check at the ALIQ_PIS_QUANT field, with PIS as the tax.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqQuantEmbalagemPis extends RegraAliqQuantEmbalagemAbstrata {

	@Override
	protected String getNomeCampo() {
		return "ALIQ_PIS_QUANT";
	}

	@Override
	protected String getPisCofins() {
		return "PIS";
	}

}
