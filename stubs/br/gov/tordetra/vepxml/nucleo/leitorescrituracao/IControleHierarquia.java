// Stand-in for the outside framework (not available): cursor over the layout's record hierarchy.
package br.gov.tordetra.vepxml.nucleo.leitorescrituracao;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

public interface IControleHierarquia {

	/**
	 * The next record type at the current level, or null when the level is exhausted.
	 */
	MetadadosRegistro getMetadadosDoProximoRegistroEsperado();

	/**
	 * The record type currently expected.
	 */
	MetadadosRegistro getMetadadosAtualRegistroEsperado();

	/**
	 * Descends into the children of the current record type.
	 */
	void empilhaParaProximaRecursao();

	/**
	 * Returns to the parent level.
	 */
	void desempilhaParaRecursaoAnterior();
}
