/*
 * Supplies the parameters for RegraExisteCodigoCadastro's query: record 0140 and its CNPJ field as
 * the registration lookup, CNPJ as the checked field, and MSG_EXISTE_CNPJ as the error message.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**
 * Verifica a existência do campo 0140.CNPJ
 */

public class RegraExisteCnpj extends RegraExisteCodigoCadastro {

	@Override
	protected String getRegCadastro() {
		return "0140";
	}

	@Override
	protected String getCampoCadastro() {
		return "CNPJ";
	}

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_EXISTE_CNPJ.name();
	}

	@Override
	protected String getCampo() {
		return "CNPJ";
	}

}
