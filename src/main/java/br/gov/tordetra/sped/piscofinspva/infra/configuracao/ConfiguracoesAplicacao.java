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
 * Application settings, kept as a properties file in the data folder. The file is read once, when
 * the singleton is built; a missing file gives the defaults.
 */
public class ConfiguracoesAplicacao {

	private static final File PASTA_DADOS = new File(System.getProperty("user.home"), "piscofinspva" + File.separator + "dados");

	private static final File ARQUIVO_CONFIGURACOES = new File(PASTA_DADOS, "configuracoes.properties");

	private static final String NUMERO_MAXIMO_DE_ERROS = "numeroMaximoDeErros";

	// Duration in ms of the last rebuild of the temporary item tables.
	private static final String TEMPO_TAB_TEMP_ITENS = "tempoTabTempItens";

	private static ConfiguracoesAplicacao singleton;

	private final Properties propriedades = new Properties();

	private ConfiguracoesAplicacao() {
		if (ARQUIVO_CONFIGURACOES.exists()) {
			try (InputStream in = new FileInputStream(ARQUIVO_CONFIGURACOES)) {
				propriedades.load(in);
			} catch (IOException e) {
				throw FabricaExcecao.getExcecaoErroSistema(e);
			}
		}
	}

	public static synchronized ConfiguracoesAplicacao getSingleton() {
		if (singleton == null) {
			singleton = new ConfiguracoesAplicacao();
		}
		return singleton;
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
	 * Writes the current settings back to the file, creating the data folder if needed.
	 */
	public void gravarArquivoConfiguracoes() {
		PASTA_DADOS.mkdirs();
		try (OutputStream out = new FileOutputStream(ARQUIVO_CONFIGURACOES)) {
			propriedades.store(out, null);
		} catch (IOException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
}
