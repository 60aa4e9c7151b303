/*
 * Runs the NFe model check against the CHV_DOC_E key field instead.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraComparaModeloDocumentoDocE extends RegraComparaModeloDocumentoNfe {

	@Override
	public String getCampoChave() {
		return "CHV_DOC_E";
	}

}
