/*
 * Runs the 4004 rate check for COFINS, with CST_COFINS and the ALIQ_COFINS field, against
 * ALIQ_COFINS table columns.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqSubstTributariaCofins4004V1 extends RegraAliqSubstTributaria4004V1Abstrata {

	@Override
	protected String getPisCofins() {
		return "COFINS";
	}

	@Override
	protected String getNomeCampo() {
		return "ALIQ_COFINS";
	}

}
