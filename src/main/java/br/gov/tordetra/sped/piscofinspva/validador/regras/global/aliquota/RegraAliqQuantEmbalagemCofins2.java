/*
 * Runs the same COFINS packaging check, but reads the rate from ALIQ_COFINS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqQuantEmbalagemCofins2 extends RegraAliqQuantEmbalagemCofins {

	@Override
	protected String getNomeCampo() {
		return "ALIQ_COFINS";
	}
}
