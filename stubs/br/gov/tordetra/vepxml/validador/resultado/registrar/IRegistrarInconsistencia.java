// Stand-in for the outside framework (not available): collects the inconsistencies of a run that are not returned by validators.
package br.gov.tordetra.vepxml.validador.resultado.registrar;

import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public interface IRegistrarInconsistencia {

	void adicionarInconsistencia(Inconsistencia inconsistencia) throws ExcecaoValidacao;
}
