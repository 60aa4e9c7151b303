package br.gov.tordetra.sped.piscofinspva.infra.persistencia;

import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.dominio.entidade.IEntidadeComPersistenciaPropria;
import br.gov.tordetra.comum.swing.util.Aguarde;

/**
 * The application's embedded databases: one per imported escrituracao.
 */
public class PersistenciaPVA {

	private static final PersistenciaPVA SINGLETON = new PersistenciaPVA();

	public static PersistenciaPVA getSingleton() {
		return SINGLETON;
	}

	/**
	 * Creates the database of the entity and returns its name. Also run reflectively behind a
	 * wait dialog, found by the key AGUARDE_CRIAR_BD.
	 */
	@Aguarde(chave = "AGUARDE_CRIAR_BD")
	public String criarPersistenciaEscrituracao(IEntidadeComPersistenciaPropria entidade) throws ExcecaoManipulacaoArquivo {
		throw new UnsupportedOperationException("Creating the database needs the embedded database engine.");
	}
}
