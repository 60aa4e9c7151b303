/*
 * Runs the inherited access-key check-digit rule on CHV_NFE and reports errors under the NF-e key
 * message.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraValidaChvNfe extends RegraValidaChvNfeCteAbstrata{
	@Override
	public String getNomeCampo() {
		return "CHV_NFE"; //$NON-NLS-1$
	}
	@Override
	public String getIdMsgValidador() {
		return MensagensValidador.MSG_VALIDA_CHV_NFE.name();
	}
   
}
