package br.gov.tordetra.sped.piscofinspva.dominio.metadados.v1;

/**
 * One external table used by the validation: its id without version, and its version.
 */
public class TabelaExternaMetadadosV1 {

	private String id;

	private String versao;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}
}
