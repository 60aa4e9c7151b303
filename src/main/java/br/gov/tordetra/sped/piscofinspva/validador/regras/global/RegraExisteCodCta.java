/*
 * Configures RegraExisteCodigoCadastro with record 0500 and its COD_CTA field as the registration
 * lookup, COD_CTA as the checked field, and MSG_EXISTE_COD_CTA as the message key.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**
 * Verifica a existência do campo 0500.COD_CTA
 */
public class RegraExisteCodCta extends RegraExisteCodigoCadastro {
	
    @Override
	protected String getRegCadastro() { return "0500"; }

    @Override
    protected String getCampoCadastro() { return "COD_CTA"; }

	@Override
    protected String getMsg() { return MensagensValidador.MSG_EXISTE_COD_CTA.name(); }

	@Override
	protected String getCampo() { return "COD_CTA"; }	
}
