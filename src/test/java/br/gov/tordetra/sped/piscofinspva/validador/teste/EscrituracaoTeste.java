package br.gov.tordetra.sped.piscofinspva.validador.teste;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.piscofinspva.validador.fachada.FachadaValidador;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.LeitorEscrituracaoArquivo;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds bookkeeping files for the tests and runs them through FachadaValidador. A file is given
 * by its records from 0000 to the last record of block 1, without the X990 records, block 9 and
 * 9999, which montar adds with their counts.
 */
public final class EscrituracaoTeste {

	/**
	 * The records of a well-formed file with no movement in blocks A to I; exemplo/escrituracao-exemplo.txt
	 * adds the 0120 that dispenses its month.
	 */
	public static final List<String> EXEMPLO = List.of(
			"|0000|006|0|||01012024|31012024|EMPRESA EXEMPLO LTDA|11222333000181|SP|3550308||00|2|",
			"|0001|0|",
			"|0100|CONTADOR EXEMPLO|12345678909|1SP123456||01001000|RUA EXEMPLO|100||CENTRO|1133334444||contador@exemplo.com.br|3550308|",
			"|0110|1|1|1||",
			"|0140||EMPRESA EXEMPLO LTDA|11222333000181|SP||3550308|||",
			"|A001|1|",
			"|C001|1|",
			"|D001|1|",
			"|F001|1|",
			"|I001|1|",
			"|M001|0|",
			"|M200|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|",
			"|M600|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|",
			"|1001|1|");

	private EscrituracaoTeste() {
	}

	/**
	 * The records with each block closed by its X990, then block 9 and 9999, all counts right.
	 */
	public static String montar(List<String> registros) {
		List<String> linhas = new ArrayList<String>();
		String bloco = null;
		int linhasBloco = 0;
		for (String registro : registros) {
			String blocoRegistro = registro.substring(1, 2);
			if (bloco != null && !bloco.equals(blocoRegistro)) {
				linhas.add("|" + bloco + "990|" + (linhasBloco + 1) + "|");
				linhasBloco = 0;
			}
			bloco = blocoRegistro;
			linhas.add(registro);
			linhasBloco++;
		}
		linhas.add("|" + bloco + "990|" + (linhasBloco + 1) + "|");
		Map<String, Integer> quantidades = new LinkedHashMap<String, Integer>();
		for (String linha : linhas) {
			quantidades.merge(linha.substring(1, 5), 1, Integer::sum);
		}
		quantidades.put("9001", 1);
		quantidades.put("9990", 1);
		quantidades.put("9999", 1);
		quantidades.put("9900", quantidades.size() + 1);
		linhas.add("|9001|0|");
		for (Map.Entry<String, Integer> quantidade : quantidades.entrySet()) {
			linhas.add("|9900|" + quantidade.getKey() + "|" + quantidade.getValue() + "|");
		}
		linhas.add("|9990|" + (quantidades.size() + 3) + "|");
		linhas.add("|9999|" + (linhas.size() + 1) + "|");
		return String.join("\r\n", linhas) + "\r\n";
	}

	/**
	 * EXEMPLO with each given record in place of the EXEMPLO record of the same id, or, when there
	 * is none, before the first EXEMPLO record of its block with a greater id, else after the last
	 * record of its block.
	 */
	public static List<String> exemploCom(String... registros) {
		List<String> linhas = new ArrayList<String>(EXEMPLO);
		for (String registro : registros) {
			int posicao = -1;
			for (int i = 0; i < linhas.size(); i++) {
				if (EXEMPLO.contains(linhas.get(i)) && linhas.get(i).startsWith(registro.substring(0, 6))) {
					posicao = i;
				}
			}
			if (posicao >= 0) {
				linhas.set(posicao, registro);
			} else {
				int ultima = -1;
				for (int i = 0; i < linhas.size(); i++) {
					if (linhas.get(i).charAt(1) == registro.charAt(1)) {
						ultima = i;
					}
				}
				// Before an EXEMPLO record of the block with a greater id (M210 before M600).
				for (int i = linhas.size() - 1; i >= 0; i--) {
					if (EXEMPLO.contains(linhas.get(i)) && linhas.get(i).charAt(1) == registro.charAt(1) && linhas.get(i).substring(1, 5).compareTo(registro.substring(1, 5)) > 0) {
						ultima = i - 1;
					}
				}
				linhas.add(ultima + 1, registro);
			}
		}
		return linhas;
	}

	/**
	 * Imports the file into a new database of the given data folder, checks that nothing was
	 * rejected, and validates it.
	 */
	public static ResultadoValidacao importarEValidar(Path pasta, String conteudo, int maximoErros) throws Exception {
		Escrituracao escrituracao = new Escrituracao();
		ResultadoValidacao importacao = importar(pasta, conteudo, escrituracao, maximoErros);
		assertTrue(importacao.isImportado(), () -> descrever(importacao).toString());
		return FachadaValidador.validarEscrituracao(escrituracao, new NullMostrarProgresso(), maximoErros, 1000);
	}

	public static ResultadoValidacao importar(Path pasta, String conteudo, Escrituracao escrituracao, int maximoErros) throws Exception {
		ConfiguracoesAplicacao.getSingleton().setPastaDados(pasta.toFile());
		File arquivo = Files.createTempFile(pasta, "escrituracao", ".txt").toFile();
		Files.writeString(arquivo.toPath(), conteudo, StandardCharsets.ISO_8859_1);
		return FachadaValidador.importarEscrituracao(new LeitorEscrituracaoArquivo(arquivo), escrituracao, new NullMostrarProgresso(), maximoErros, 1000);
	}

	/**
	 * Each inconsistency as MESSAGE@line, after checking that its message has a text.
	 */
	public static List<String> descrever(ResultadoValidacao resultado) {
		List<String> descricoes = new ArrayList<String>();
		if (resultado.getMapErros() != null) {
			for (List<Inconsistencia> inconsistencias : resultado.getMapErros().values()) {
				for (Inconsistencia inconsistencia : inconsistencias) {
					assertNotNull(MensagensValidador.getProvedorMensagensProperties().getMensagem(inconsistencia.getIdentificador(), inconsistencia.getParametrosMensagem()), inconsistencia.getIdentificador());
					descricoes.add(inconsistencia.getIdentificador() + "@" + inconsistencia.getLinhaArquivo());
				}
			}
		}
		return descricoes;
	}

	/**
	 * The descriptions of the inconsistencies with one of the given messages, by line.
	 */
	public static List<String> descrever(ResultadoValidacao resultado, String... mensagens) {
		List<String> descricoes = new ArrayList<String>();
		for (String descricao : descrever(resultado)) {
			if (Arrays.asList(mensagens).contains(descricao.substring(0, descricao.indexOf('@')))) {
				descricoes.add(descricao);
			}
		}
		descricoes.sort(Comparator.comparing((String d) -> d.length() - d.indexOf('@')).thenComparing(d -> d.substring(d.indexOf('@'))).thenComparing(d -> d));
		return descricoes;
	}
}
