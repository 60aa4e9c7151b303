// Stand-in for the outside framework (not available): the valid values of a field, as a list or as a data source id.
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.util.List;

public class MetadadosValorValido {

	private String dataSource;

	private List<String> valores;

	/**
	 * Id of the data source holding the valid values, or null when the values are listed.
	 */
	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public List<String> getValores() {
		return valores;
	}

	public void setValores(List<String> valores) {
		this.valores = valores;
	}
}
