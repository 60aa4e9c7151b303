// Stand-in for the outside framework (not available): a rule that changes obligations according to the record just read.
package br.gov.tordetra.vepxml.validador.controles;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public interface IModificadorObrigatoriedade {

	void registroLido(Registro registro);
}
