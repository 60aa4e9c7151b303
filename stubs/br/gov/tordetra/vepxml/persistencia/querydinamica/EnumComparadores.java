// Stand-in for the outside framework (not available): SQL comparison operators of a field filter.
package br.gov.tordetra.vepxml.persistencia.querydinamica;

public enum EnumComparadores {
	IGUAL("="),
	DIFERENTE("<>"),
	LIKE("LIKE");

	private final String simbolo;

	EnumComparadores(String simbolo) {
		this.simbolo = simbolo;
	}

	public String getSimbolo() {
		return simbolo;
	}
}
