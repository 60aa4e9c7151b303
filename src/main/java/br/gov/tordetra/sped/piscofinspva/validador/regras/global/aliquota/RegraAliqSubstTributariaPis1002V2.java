/*
 * Gives RegraAliqSubstTributaria1002V2Abstrata PIS as the tax prefix and ALIQ_PIS as the rate
 * field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqSubstTributariaPis1002V2 extends RegraAliqSubstTributaria1002V2Abstrata {

	@Override
	protected String getPisCofins() {
		return "PIS";
	}

	@Override
	protected String getNomeCampo() {
		return "ALIQ_PIS";
	}

}
