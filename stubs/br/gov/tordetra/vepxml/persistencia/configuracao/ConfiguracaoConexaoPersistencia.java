// Stand-in for the outside framework (not available): connection settings of the embedded database holding an imported file.
package br.gov.tordetra.vepxml.persistencia.configuracao;

public class ConfiguracaoConexaoPersistencia {

	/** JDBC url of the H2 file database. */
	private final String url;

	public ConfiguracaoConexaoPersistencia(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
