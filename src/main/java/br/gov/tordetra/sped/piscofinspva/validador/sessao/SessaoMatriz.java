/*
 * Looks up the establishment for a non-empty CNPJ and stores it under Matriz, leaving
 * Estabelecimento untouched. Every record passed here needs a CNPJ field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.sessao;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public class SessaoMatriz extends SessaoEstabelecimento {

	@Override
	public void gravarDadosNaSessao(Registro registro) {
		String cnpj = (registro.getCampo("CNPJ")).getValor();
		if (Campo.verificaVazio(cnpj)) {
			return;
		}
		sessao.putObjetoNaSessao("Matriz", getEstabelecimento(cnpj));
	}

}
