/*
 * Counts the records passed to this recorder and keeps the running total in the session under
 * Qtd_0035. The first call finds no value, starts from 0 and stores 1.
 */
package br.gov.tordetra.sped.piscofinspva.validador.sessao;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class Sessao0035 extends ValidadorAbstrato implements IGravadorSessao {

	public void gravarDadosNaSessao(Registro registro) {
		String chaveContador = "Qtd_0035";
		Integer qtd = (Integer) sessao.getObjetoNaSessao(chaveContador);
		if (qtd == null) {
			qtd = 0;
		}
		qtd++;
		sessao.putObjetoNaSessao(chaveContador, qtd);
	}

}
