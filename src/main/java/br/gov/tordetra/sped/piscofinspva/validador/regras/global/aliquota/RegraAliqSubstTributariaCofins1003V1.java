/*
 * Gives RegraAliqSubstTributaria1003V1Abstrata COFINS as the tax prefix and ALIQ_COFINS as the
 * rate field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqSubstTributariaCofins1003V1 extends RegraAliqSubstTributaria1003V1Abstrata {

	@Override
	protected String getPisCofins() {
		return "COFINS";
	}

	@Override
	protected String getNomeCampo() {
		return "ALIQ_COFINS";
	}

}
