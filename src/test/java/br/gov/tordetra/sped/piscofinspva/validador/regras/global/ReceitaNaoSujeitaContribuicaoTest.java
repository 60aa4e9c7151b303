/*
 * Checks the revenue not subject to the contribution against the documents. Each test passes its
 * own M400/M410 and M800/M810 records, and these are appended after fixed documents inside the
 * example file of EscrituracaoTeste. The result is validated and flattened into
 * identifier@line=expected strings. The line of a record is found from its exact text in the
 * assembled file. The first test gives totals that disagree. The second leaves records out and
 * adds one for a CST that has no revenue.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.exemploCom;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importarEValidar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The revenue not subject to the contribution (M400/M410 and M800/M810) checked against the
 * documents by the after-all rules, through FachadaValidador. The documents: a sale of 300,00 at
 * CST 06 and 200,00 at CST 07.
 */
class ReceitaNaoSujeitaContribuicaoTest {

	/**
	 * The C100 total of 500,00 is 300,00 + 200,00. Bases, rates and amounts are zero on both
	 * items.
	 */
	private static final String[] DOCUMENTOS = {
			"|0190|UN|UNIDADE|",
			"|0200|IT1|ITEM 1|||UN|00|12345678|||||",
			"|C001|0|",
			"|C010|11222333000181|2|",
			"|C100|1|0||55|00|1|1234|35240111222333000181550010000012341123456784|15012024|15012024|500,00|0||||0|||||||||0,00|0,00|||",
			"|C170|1|IT1||3|UN|300,00||||5102||||||||||||||06|0,00|0,0000|||0,00|06|0,00|0,0000|||0,00|CTA1|",
			"|C170|2|IT1||2|UN|200,00||||5102||||||||||||||07|0,00|0,0000|||0,00|07|0,00|0,0000|||0,00|CTA1|" };

	@TempDir
	static Path pasta;

	@Test
	void totaisDiferentesDosDocumentosEDoDetalhamento() throws Exception {
		// The M400 declares 250,00 for CST 06, but the items of CST 06 total 300,00. That 300,00
		// is the expected value asserted at this line.
		String m400 = "|M400|06|250,00|CTA1||";
		String m410 = "|M410|999|250,00|CTA1||";
		// Its M810 details 200,00, so MSG_SOMATORIO_VL_REC expects that sum, 200,00, at the M800's
		// line.
		String m800 = "|M800|06|300,00|CTA1||";
		String arquivo = arquivo(m400, m410, "|M400|07|200,00|CTA1||", "|M410|999|200,00|CTA1||",
				m800, "|M810|999|200,00|CTA1||", "|M800|07|200,00|CTA1||", "|M810|999|200,00|CTA1||");

		List<String> inconsistencias = inconsistencias(importarEValidar(pasta, arquivo, 1000));

		// containsAll, not equals, so other findings may also appear. The supplier prints all
		// findings on failure.
		assertTrue(inconsistencias.containsAll(List.of(
				"MSG_RECEITA_BRUTA_ISENTA_M400_4007_V1@" + linha(arquivo, m400) + "=300,00",
				"MSG_SOMATORIO_VL_REC@" + linha(arquivo, m800) + "=200,00",
				"MSG_GERA_M410_M810@" + linha(arquivo, m410) + "=null")), inconsistencias::toString);
		// Every CST with revenue has its M400 and M800 here, so neither the missing-record rule
		// nor the record-that-should-not-exist rule may fire.
		assertTrue(inconsistencias.stream().noneMatch(i -> i.startsWith("MSG_CALCULAR_M400") || i.startsWith("MSG_M400_NAO_DEVE_EXISTIR")),
				inconsistencias::toString);
	}

	@Test
	void registrosFaltantesOuSemReceita() throws Exception {
		// PIS: no M400 for CST 06. COFINS: no M800 for CST 07, and one for CST 08, which has no revenue.
		String m800 = "|M800|08|50,00|CTA1||";
		// The M800 for CST 08 is the one expected to get MSG_M400_NAO_DEVE_EXISTIR, because no
		// item uses CST 08.
		String arquivo = arquivo("|M400|07|200,00|CTA1||", "|M410|999|200,00|CTA1||",
				"|M800|06|300,00|CTA1||", "|M810|999|300,00|CTA1||", m800, "|M810|999|50,00|CTA1||");

		ResultadoValidacao resultado = importarEValidar(pasta, arquivo, 1000);

		List<String> inconsistencias = inconsistencias(resultado);
		assertTrue(inconsistencias.contains("MSG_M400_NAO_DEVE_EXISTIR@" + linha(arquivo, m800) + "=null"), inconsistencias::toString);
		// The message parameters name the record and the CST that are missing, and the flattened
		// strings do not show them.
		List<List<String>> faltantes = new ArrayList<List<String>>();
		for (List<Inconsistencia> lista : resultado.getMapErros().values()) {
			for (Inconsistencia inconsistencia : lista) {
				if (inconsistencia.getIdentificador().equals("MSG_CALCULAR_M400_4004_V1")) {
					faltantes.add(inconsistencia.getParametrosMensagem());
				}
			}
		}
		// Together with the size check below, exactly the two omitted pairs are reported, and
		// nothing is reported for CST 07 PIS or CST 06 COFINS.
		assertTrue(faltantes.containsAll(List.of(List.of("M400", "(CST_PIS=06)"), List.of("M800", "(CST_COFINS=07)"))), faltantes::toString);
		assertTrue(faltantes.size() == 2, faltantes::toString);
	}

	private static String arquivo(String... blocoM) {
		// DOCUMENTS come first, then the block M records, in the order given. exemploCom places
		// them, and montar turns the list into the file text.
		return montar(exemploCom(Stream.concat(Arrays.stream(DOCUMENTOS), Arrays.stream(blocoM)).toArray(String[]::new)));
	}

	private static long linha(String arquivo, String registro) {
		return Arrays.asList(arquivo.split("\r\n")).indexOf(registro) + 1;
	}

	private static List<String> inconsistencias(ResultadoValidacao resultado) {
		List<String> descricoes = new ArrayList<String>();
		for (List<Inconsistencia> inconsistencias : resultado.getMapErros().values()) {
			for (Inconsistencia inconsistencia : inconsistencias) {
				// A null expected value becomes the text "null", which is why the assertions
				// contain "=null".
				descricoes.add(inconsistencia.getIdentificador() + "@" + inconsistencia.getLinhaArquivo() + "=" + inconsistencia.getValorEsperado());
			}
		}
		return descricoes;
	}
}
