/*
 * Configures RegraExisteCodigoCadastro with record 0150 and its COD_PART field as the registration
 * lookup, COD_PART as the field checked in the validated record, and MSG_EXISTE_COD_PART for
 * errors.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**
 * Verifica a existência do campo COD_PART
 * 
 */
public class RegraExisteCodPartGeral extends RegraExisteCodigoCadastro {
	
    @Override
	protected String getRegCadastro() { return "0150"; }

    @Override
    protected String getCampoCadastro() { return "COD_PART"; }

	@Override
    protected String getMsg() { return MensagensValidador.MSG_EXISTE_COD_PART.name(); }

	@Override
	protected String getCampo() { return "COD_PART"; }	

}
