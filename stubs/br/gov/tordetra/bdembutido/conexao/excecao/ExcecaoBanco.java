// Stand-in for the outside framework (not available): an error of the embedded database.
package br.gov.tordetra.bdembutido.conexao.excecao;

public class ExcecaoBanco extends Exception {

	private static final long serialVersionUID = 1L;
}
