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

	public void limpar() {
		lista.clear();
	}

	public List<Tabela> getLista() {
		return lista;
	}
}
