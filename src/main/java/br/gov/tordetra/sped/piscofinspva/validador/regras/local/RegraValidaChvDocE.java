/*
 * Reuses the NF-e key rule and its message, but on CHV_DOC_E.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraValidaChvDocE extends RegraValidaChvNfe {
	@Override
	public String getNomeCampo() {
		return "CHV_DOC_E"; //$NON-NLS-1$
	}
   
}
