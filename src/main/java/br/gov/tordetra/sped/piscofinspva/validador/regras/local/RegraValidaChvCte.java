/*
 * Runs the inherited access-key check-digit rule on CHV_CTE and reports errors under the CT-e key
 * message.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraValidaChvCte extends RegraValidaChvNfeCteAbstrata{
	@Override
	public String getNomeCampo() {
		return "CHV_CTE"; //$NON-NLS-1$
	}
	@Override
	public String getIdMsgValidador() {
		return MensagensValidador.MSG_VALIDA_CHV_CTE.name();
	}
   
}
