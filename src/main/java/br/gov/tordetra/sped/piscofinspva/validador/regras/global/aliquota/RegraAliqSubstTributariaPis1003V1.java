/*
 * Gives RegraAliqSubstTributaria1003V1Abstrata PIS as the tax prefix and ALIQ_PIS as the rate
 * field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqSubstTributariaPis1003V1 extends RegraAliqSubstTributaria1003V1Abstrata {

	@Override
	protected String getPisCofins() {
		return "PIS";
	}

	@Override
	protected String getNomeCampo() {
		return "ALIQ_PIS";
	}

}
