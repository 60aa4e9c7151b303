// Stand-in for the outside framework (not available): named parameter of a named SQL statement, inserted verbatim.
package br.gov.tordetra.vepxml.persistencia.querydinamica;

public class ParametroCampoValor {

	/** Name of the placeholder in the statement. */
	private final String id;

	private String valor;

	public ParametroCampoValor(String id, String valor) {
		this.id = id;
		this.valor = valor;
	}

	public String getId() {
		return id;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
}
