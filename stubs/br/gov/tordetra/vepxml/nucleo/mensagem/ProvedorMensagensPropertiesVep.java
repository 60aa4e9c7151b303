// Stand-in for the outside framework (not available): message texts read from a .properties classpath resource.
package br.gov.tordetra.vepxml.nucleo.mensagem;

import br.gov.tordetra.comum.excecao.ExcecaoArquivoMensagem;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;

public class ProvedorMensagensPropertiesVep {

	private final Properties mensagens = new Properties();

	/**
	 * Reads the whole file (UTF-8) at once.
	 */
	public ProvedorMensagensPropertiesVep(String caminhoRecurso) throws ExcecaoArquivoMensagem {
		InputStream entrada = ProvedorMensagensPropertiesVep.class.getResourceAsStream(caminhoRecurso);
		if (entrada == null) {
			throw new ExcecaoArquivoMensagem();
		}
		try (Reader leitor = new InputStreamReader(entrada, StandardCharsets.UTF_8)) {
			mensagens.load(leitor);
		} catch (IOException e) {
			throw new ExcecaoArquivoMensagem();
		}
	}

	/**
	 * Null when the key is not in the file.
	 */
	public String getMensagem(String chave) {
		return mensagens.getProperty(chave);
	}

	/**
	 * The text with {0}, {1}, ... replaced by the parameters in order; null when the key is not in
	 * the file. A null list replaces nothing.
	 */
	public String getMensagem(String chave, List<String> parametros) {
		String mensagem = getMensagem(chave);
		if (mensagem == null || parametros == null) {
			return mensagem;
		}
		for (int i = 0; i < parametros.size(); i++) {
			mensagem = mensagem.replace("{" + i + "}", String.valueOf(parametros.get(i)));
		}
		return mensagem;
	}
}
