/*
 * Runs the NFe document-number check against the CHV_DOC_E key field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraComparaNumDocDocE extends RegraComparaNumDocNfe {

	@Override
	public String getNomeCampo() {
		return "CHV_DOC_E";
	}
}
