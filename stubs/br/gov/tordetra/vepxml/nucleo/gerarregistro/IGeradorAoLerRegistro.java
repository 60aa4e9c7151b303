// Stand-in for the outside framework (not available): generator that recomputes and saves each record read.
package br.gov.tordetra.vepxml.nucleo.gerarregistro;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public interface IGeradorAoLerRegistro {

	void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia;
}
