// Stand-in for the outside framework (not available): checked failure of a validator hook.
package br.gov.tordetra.vepxml.validador.excecao;

public class ExcecaoValidacao extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoValidacao(Throwable causa) {
		super(causa);
	}
}
