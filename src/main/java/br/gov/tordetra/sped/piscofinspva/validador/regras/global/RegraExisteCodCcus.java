/*
 * Configures RegraExisteCodigoCadastro with record 0600 and its COD_CCUS field as the registration
 * lookup, COD_CCUS as the field checked in the validated record, and MSG_EXISTE_COD_CCUS for
 * errors.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**
 * Verifica a existência do campo COD_CCUS
 * 
 */
public class RegraExisteCodCcus extends RegraExisteCodigoCadastro {
	
    @Override
	protected String getRegCadastro() { return "0600"; }

    @Override
    protected String getCampoCadastro() { return "COD_CCUS"; }

	@Override
    protected String getMsg() { return MensagensValidador.MSG_EXISTE_COD_CCUS.name(); }

	@Override
	protected String getCampo() { return "COD_CCUS"; }	
}
