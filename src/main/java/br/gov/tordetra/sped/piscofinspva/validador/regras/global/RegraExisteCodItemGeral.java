/*
 * Configures RegraExisteCodigoCadastro with record 0200 and its COD_ITEM field as the registration
 * lookup, COD_ITEM as the field checked in the validated record, and MSG_EXISTE_COD_ITEM for
 * errors.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**
 * Verifica a existência do campo COD_ITEM
 * 
 */
public class RegraExisteCodItemGeral extends RegraExisteCodigoCadastro {
	
    @Override
	protected String getRegCadastro() { return "0200"; }

    @Override
    protected String getCampoCadastro() { return "COD_ITEM"; }

	@Override
    protected String getMsg() { return MensagensValidador.MSG_EXISTE_COD_ITEM.name(); }

	@Override
	protected String getCampo() { return "COD_ITEM"; }	
}
