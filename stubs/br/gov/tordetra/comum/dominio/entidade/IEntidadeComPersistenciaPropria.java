// Stand-in for the outside framework (not available): an entity that owns its own embedded database.
package br.gov.tordetra.comum.dominio.entidade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

public interface IEntidadeComPersistenciaPropria {

	/**
	 * Name of the entity's database; null before one is created.
	 */
	String getNomeBD();

	/**
	 * Receives the name of the database created for the entity.
	 */
	void setNomeBD(String nomeBD);

	DescritorEscrituracao getDescritor();
}
