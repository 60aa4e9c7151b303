package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;

import java.util.ArrayList;
import java.util.List;

/**
 * The external tables (id and version) consulted during the current validation. Cleared at the
 * start of every validation.
 */
public class TabelasUtilizadasNaValidacao {

	private static final TabelasUtilizadasNaValidacao SINGLETON = new TabelasUtilizadasNaValidacao();

	private final List<Tabela> lista = new ArrayList<Tabela>();

	public static TabelasUtilizadasNaValidacao getSingleton() {
		return SINGLETON;
	}

	public synchronized void limpar() {
		lista.clear();
	}

	public List<Tabela> getLista() {
		return lista;
	}

	/**
	 * Adds the table unless a table with the same id is already listed.
	 */
	public synchronized void registrar(String id, String versao) {
		for (Tabela tabela : lista) {
			if (tabela.getIdentificadorTabelaSemVersao().equals(id)) {
				return;
			}
		}
		lista.add(new TabelaUtilizada(id, versao));
	}

	/**
	 * Tabela filled in code (the framework class is filled by its XML binding).
	 */
	private static class TabelaUtilizada extends Tabela {

		private final String id;

		private final String versao;

		TabelaUtilizada(String id, String versao) {
			this.id = id;
			this.versao = versao;
		}

		@Override
		public String getIdentificadorTabelaSemVersao() {
			return id;
		}

		@Override
		public String getVersao() {
			return versao;
		}
	}
}
