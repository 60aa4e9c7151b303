// Stand-in for the outside framework (not available): which side the reading coordinator advances.
package br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador;

public enum Itera {
	/** Keep the read record and move to the next expected record of the layout. */
	XML,
	/** The read record was consumed; move to the next line of the file. */
	ARQUIVO
}
