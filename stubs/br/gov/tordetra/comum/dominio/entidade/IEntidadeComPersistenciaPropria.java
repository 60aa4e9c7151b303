// Stand-in for the outside framework (not available): an entity that owns its own embedded database.
package br.gov.tordetra.comum.dominio.entidade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

public interface IEntidadeComPersistenciaPropria {

	/**
	 * Receives the name of the database created for the entity.
	 */
	void setNomeBD(String nomeBD);

	DescritorEscrituracao getDescritor();
}
