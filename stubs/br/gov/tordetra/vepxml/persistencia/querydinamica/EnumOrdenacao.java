// Stand-in for the outside framework (not available): sort direction of a query.
package br.gov.tordetra.vepxml.persistencia.querydinamica;

public enum EnumOrdenacao {
	ASCENDENTE("ASC");

	private final String sql;

	EnumOrdenacao(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return sql;
	}
}
