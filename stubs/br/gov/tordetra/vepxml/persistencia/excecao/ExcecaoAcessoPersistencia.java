// Stand-in for the outside framework (not available): checked failure reading or writing the file's database.
package br.gov.tordetra.vepxml.persistencia.excecao;

public class ExcecaoAcessoPersistencia extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoAcessoPersistencia(String mensagem) {
		super(mensagem);
	}
}
