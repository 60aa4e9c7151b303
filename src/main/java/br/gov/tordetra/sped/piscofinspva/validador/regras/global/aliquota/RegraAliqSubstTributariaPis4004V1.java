/*
 * Runs the 4004 rate check for PIS, with CST_PIS and the ALIQ_PIS field, against ALIQ_PIS table
 * columns.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqSubstTributariaPis4004V1 extends RegraAliqSubstTributaria4004V1Abstrata {

	@Override
	protected String getPisCofins() {
		return "PIS";
	}

	@Override
	protected String getNomeCampo() {
		return "ALIQ_PIS";
	}

}
