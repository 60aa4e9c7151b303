// Stand-in for the outside framework (not available): an external reference table cannot be read.
package br.gov.tordetra.vepxml.nucleo.excecao;

public class ExcecaoLeituraTabelaExterna extends Exception {

	private static final long serialVersionUID = 1L;
}
