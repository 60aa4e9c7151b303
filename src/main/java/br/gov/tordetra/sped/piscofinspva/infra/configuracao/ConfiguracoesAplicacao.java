package br.gov.tordetra.sped.piscofinspva.infra.configuracao;

import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Application settings, kept as a properties file in the application folder of the user's home.
 * The file is read once, when the singleton is built; a missing file gives the defaults.
 */
public class ConfiguracoesAplicacao {

	private static final File PASTA_APLICACAO = new File(System.getProperty("user.home"), "piscofinspva");

	private static final File ARQUIVO_CONFIGURACOES = new File(PASTA_APLICACAO, "configuracoes.properties");

	// Folder of the databases of the imported files.
	private static final String PASTA_DADOS = "pastaDados";

	private static final String NUMERO_MAXIMO_DE_ERROS = "numeroMaximoDeErros";

	// Duration in ms of the last rebuild of the temporary item tables.
	private static final String TEMPO_TAB_TEMP_ITENS = "tempoTabTempItens";

	private static ConfiguracoesAplicacao singleton;

	private final Properties propriedades = new Properties();

	private File pastaDados;

	private ConfiguracoesAplicacao() {
		if (ARQUIVO_CONFIGURACOES.exists()) {
			try (InputStream in = new FileInputStream(ARQUIVO_CONFIGURACOES)) {
				propriedades.load(in);
			} catch (IOException e) {
				throw FabricaExcecao.getExcecaoErroSistema(e);
			}
		}
		pastaDados = new File(propriedades.getProperty(PASTA_DADOS, new File(PASTA_APLICACAO, "dados").getPath()));
	}

	public static synchronized ConfiguracoesAplicacao getSingleton() {
		if (singleton == null) {
			singleton = new ConfiguracoesAplicacao();
		}
		return singleton;
	}

	/**
	 * The folder of the databases: the pastaDados setting, by default piscofinspva/dados in the
	 * user's home.
	 */
	public File getPastaDados() {
		return pastaDados;
	}

	/**
	 * Uses another folder for the rest of this run; the settings file keeps its own value.
	 */
	public void setPastaDados(File pastaDados) {
		this.pastaDados = pastaDados;
	}

	public int getNumeroMaximoDeErros() {
		return Integer.parseInt(propriedades.getProperty(NUMERO_MAXIMO_DE_ERROS, "5000"));
	}

	public long getTempoTabTempItens() {
		return Long.parseLong(propriedades.getProperty(TEMPO_TAB_TEMP_ITENS, "0"));
	}

	public void setTempoTabTempItens(long tempoTabTempItens) {
		propriedades.setProperty(TEMPO_TAB_TEMP_ITENS, String.valueOf(tempoTabTempItens));
	}

	/**
	 * Writes the current settings back to the file, creating the application folder if needed.
	 */
	public void gravarArquivoConfiguracoes() {
		PASTA_APLICACAO.mkdirs();
		try (OutputStream out = new FileOutputStream(ARQUIVO_CONFIGURACOES)) {
			propriedades.store(out, null);
		} catch (IOException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
}
