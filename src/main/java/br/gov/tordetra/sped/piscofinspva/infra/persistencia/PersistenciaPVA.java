package br.gov.tordetra.sped.piscofinspva.infra.persistencia;

import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.dominio.entidade.IEntidadeComPersistenciaPropria;
import br.gov.tordetra.comum.swing.util.Aguarde;
import br.gov.tordetra.sped.piscofinspva.infra.configuracao.ConfiguracoesAplicacao;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The application's embedded databases: one per imported escrituracao.
 */
public class PersistenciaPVA {

	private static final PersistenciaPVA SINGLETON = new PersistenciaPVA();

	public static PersistenciaPVA getSingleton() {
		return SINGLETON;
	}

	/**
	 * Creates a new, empty database for the entity in the data folder and returns its name. Also
	 * run reflectively behind a wait dialog, found by the key AGUARDE_CRIAR_BD.
	 */
	@Aguarde(chave = "AGUARDE_CRIAR_BD")
	public String criarPersistenciaEscrituracao(IEntidadeComPersistenciaPropria entidade) throws ExcecaoManipulacaoArquivo {
		File pasta = ConfiguracoesAplicacao.getSingleton().getPastaDados();
		pasta.mkdirs();
		// The first free name from the current time on.
		long numero = System.currentTimeMillis();
		while (new File(pasta, "escrituracao" + numero + ".mv.db").exists()) {
			numero++;
		}
		String nomeBD = "escrituracao" + numero;
		// Opening the database creates its file.
		try (Connection conexao = DriverManager.getConnection(PersistenciaEscrituracao.getUrl(nomeBD))) {
			return nomeBD;
		} catch (SQLException e) {
			ExcecaoManipulacaoArquivo excecao = new ExcecaoManipulacaoArquivo();
			excecao.initCause(e);
			throw excecao;
		}
	}
}
