// Stand-in for the outside framework (not available): a process run behind a wait dialog was interrupted.
package br.gov.tordetra.comum.progresso.excecao;

public class ExcecaoProcessoInterrompido extends Exception {

	private static final long serialVersionUID = 1L;
}
