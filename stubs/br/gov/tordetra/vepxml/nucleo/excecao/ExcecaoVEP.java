// Stand-in for the outside framework (not available): base of the framework's unchecked errors.
package br.gov.tordetra.vepxml.nucleo.excecao;

public class ExcecaoVEP extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
