/*
 * Reuses the model check from RegraComparaModeloDocumentoCte on the CHV_NFE key and reports
 * mismatches under MSG_COMPARA_MODELO_DOCUMENTO_NFE.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraComparaModeloDocumentoNfe extends RegraComparaModeloDocumentoCte {

	@Override
	public String getCampoChave() {
		return "CHV_NFE";
	}

	@Override
	public String getIdMsgValidador() {
		return MensagensValidador.MSG_COMPARA_MODELO_DOCUMENTO_NFE.name();
	}

}
