// Stand-in for the outside framework (not available): one condition "field operator value"; a list of them is ANDed.
package br.gov.tordetra.vepxml.persistencia.querydinamica;

public class FiltroCampoValorComparador {

	private final String campo;

	private final String valor;

	private final EnumComparadores comparador;

	public FiltroCampoValorComparador(String campo, String valor, EnumComparadores comparador) {
		this.campo = campo;
		this.valor = valor;
		this.comparador = comparador;
	}

	public String getCampo() {
		return campo;
	}

	public String getValor() {
		return valor;
	}

	public EnumComparadores getComparador() {
		return comparador;
	}
}
