// Stand-in for the outside framework (not available): the user cancelled or closed the progress window.
package br.gov.tordetra.comum.progresso.excecao;

public class ExcecaoProcessoCanceladoOuFechado extends Exception {

	private static final long serialVersionUID = 1L;
}
