// Stand-in for the outside framework (not available): the message file cannot be read.
package br.gov.tordetra.comum.excecao;

public class ExcecaoArquivoMensagem extends Exception {

	private static final long serialVersionUID = 1L;
}
