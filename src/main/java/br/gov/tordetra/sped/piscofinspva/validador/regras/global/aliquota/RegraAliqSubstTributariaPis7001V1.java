/*
 * Runs the 7001 rate check for PIS, using the CST_PIS column and the ALIQ_PIS rate field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqSubstTributariaPis7001V1 extends RegraAliqSubstTributaria7001V1Abstrata {

	@Override
	protected String getPisCofins() {
		return "PIS";
	}

	@Override
	protected String getNomeCampo() {
		return "ALIQ_PIS";
	}
}
