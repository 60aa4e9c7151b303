// Stand-in for the outside framework (not available): a file cannot be created, read or written.
package br.gov.tordetra.comum.arquivo.excecao;

public class ExcecaoManipulacaoArquivo extends Exception {

	private static final long serialVersionUID = 1L;
}
