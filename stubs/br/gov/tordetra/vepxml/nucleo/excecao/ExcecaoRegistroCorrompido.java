// Stand-in for the outside framework (not available): a stored or read record cannot be rebuilt.
package br.gov.tordetra.vepxml.nucleo.excecao;

public class ExcecaoRegistroCorrompido extends ExcecaoVEP {

	private static final long serialVersionUID = 1L;
}
