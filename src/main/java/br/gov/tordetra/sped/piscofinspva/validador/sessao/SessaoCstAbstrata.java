/*
 * Stores the CST code of each record in the session under the single key Cst, replacing the
 * previous value. Subclasses choose the field through getCampoCst.
 */
package br.gov.tordetra.sped.piscofinspva.validador.sessao;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public abstract class SessaoCstAbstrata extends ValidadorAbstrato implements IGravadorSessao {

	public void gravarDadosNaSessao(Registro registro) {
		sessao.putObjetoNaSessao("Cst", registro.getCampo(getCampoCst()).getValor());
	}

	protected abstract String getCampoCst();

}
