/*
 * Runs the same PIS packaging check, but reads the rate from ALIQ_PIS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqQuantEmbalagemPis2 extends RegraAliqQuantEmbalagemPis {

	@Override
	protected String getNomeCampo() {
		return "ALIQ_PIS";
	}
}
