// Stand-in for the outside framework (not available): the reader of the input file.
package br.gov.tordetra.vepxml.nucleo.leitorescrituracao;

import java.io.IOException;

public interface ILeitorEscrituracao {

	/**
	 * The next line, without its line break, or null after the last one.
	 */
	String lerLinha() throws IOException;

	/**
	 * Number in the file (from 1) of the line last returned by lerLinha().
	 */
	long getNumeroLinha();

	void fechar() throws IOException;
}
