// Stand-in for the outside framework (not available): ordering of a query by one field.
package br.gov.tordetra.vepxml.persistencia.querydinamica;

public class ParametrosOrdenacao {

	private final EnumOrdenacao ordenacao;

	private final String campo;

	public ParametrosOrdenacao(EnumOrdenacao ordenacao, String campo) {
		this.ordenacao = ordenacao;
		this.campo = campo;
	}

	public EnumOrdenacao getOrdenacao() {
		return ordenacao;
	}

	public String getCampo() {
		return campo;
	}
}
