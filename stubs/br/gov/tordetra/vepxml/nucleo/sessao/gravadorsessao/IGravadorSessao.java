// Stand-in for the outside framework (not available): copies data of each record read into the session.
package br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public interface IGravadorSessao {

	void gravarDadosNaSessao(Registro registro);
}
