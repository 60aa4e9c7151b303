/*
 * Runs the 7001 rate check for COFINS, using the CST_COFINS column and the ALIQ_COFINS rate field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqSubstTributariaCofins7001V1 extends RegraAliqSubstTributaria7001V1Abstrata {

	@Override
	protected String getPisCofins() {
		return "COFINS";
	}

	@Override
	protected String getNomeCampo() {
		return "ALIQ_COFINS";
	}
}
