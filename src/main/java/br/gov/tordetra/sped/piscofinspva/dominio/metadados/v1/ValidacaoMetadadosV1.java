package br.gov.tordetra.sped.piscofinspva.dominio.metadados.v1;

import java.util.Collection;

/**
 * Validation metadata (version 1) sent along with the file: the external tables the validation
 * used.
 */
public class ValidacaoMetadadosV1 {

	private Collection<TabelaExternaMetadadosV1> tabelasExternas;

	public Collection<TabelaExternaMetadadosV1> getTabelasExternas() {
		return tabelasExternas;
	}

	public void setTabelasExternas(Collection<TabelaExternaMetadadosV1> tabelasExternas) {
		this.tabelasExternas = tabelasExternas;
	}
}
