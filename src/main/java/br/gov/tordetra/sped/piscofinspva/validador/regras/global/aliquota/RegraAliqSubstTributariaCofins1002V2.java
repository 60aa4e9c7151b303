/*
 * Gives RegraAliqSubstTributaria1002V2Abstrata COFINS as the tax prefix and ALIQ_COFINS as the
 * rate field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqSubstTributariaCofins1002V2 extends RegraAliqSubstTributaria1002V2Abstrata {

	@Override
	protected String getPisCofins() {
		return "COFINS";
	}

	@Override
	protected String getNomeCampo() {
		return "ALIQ_COFINS";
	}

}
