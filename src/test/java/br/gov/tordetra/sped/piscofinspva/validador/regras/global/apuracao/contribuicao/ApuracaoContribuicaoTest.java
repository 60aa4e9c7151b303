/*
 * Checks the PIS and COFINS contribution of block M against the documents. Each test sets up a
 * block M, builds the file with arquivo or exemploCom, validates it, and reads the results as
 * MESSAGE@line=expected value strings. The order of those strings follows the map that getMapErros
 * returns. For that reason the tests use contains, containsAll or counts over MENSAGENS, never an
 * exact ordered list. linha finds where a record landed so the expected strings can name it.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.exemploCom;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importarEValidar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertEquals;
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
 * The contribution of block M (M200/M210/M211 and M600/M610/M611) checked against the documents
 * by the after-all rules, through FachadaValidador. The documents: revenue of CST 01 at 1,65% and
 * 7,60% of 2500,00 (A170 1000,00, C170 1000,00, F100 500,00), and 300,00 at CST 06 (C170).
 */
class ApuracaoContribuicaoTest {

	/** Message ids of the contribution rules. */
	private static final List<String> MENSAGENS = List.of("MSG_VL_REC_BRT", "MSG_VL_BC_CONT_IND_NAT_PJ_4005_V1",
			"MSG_QUANT_BC_PIS_M210", "MSG_VL_BC_CONT_ANT_EXC_COOP", "MSG_CALCULAR_CONTRIBUICAO",
			"MSG_CONTRIBUICAO_NAO_DEVE_EXISTIR", "MSG_VALIDA_VL_TOT_CONT_NC_PER", "MSG_VALIDA_VL_TOT_CONT_CUM_APUR",
			"MSG_VALIDA_VL_TOT_CRED_DESC", "MSG_VALIDA_VL_TOT_CRED_DESC_ANT", "MSG_COMPARA_VL_TOT_CRED_DESC_VL_TOT_CONT_NC_PER_V2",
			"MSG_VALIDA_VL_OUT_DED_NC", "MSG_VALIDA_VL_OUT_DED_CUM", "MSG_DEDUCAO_PIS_FONTE_M200",
			"MSG_DEDUCAO_COFINS_FONTE_M600", "MSG_VALIDA_DET_RECEITA_DCTF", "MSG_OBRIGATORIO_M205_M605",
			"MSG_VL_AJUS_ACRES_REDUC_BC", "MSG_VL_AJUS_ACRES_M220", "MSG_VL_AJUS_REDUC_M220", "MSG_VL_CONT_DIFER_M230",
			"MSG_VL_CONT_DIFER_ANT_M300", "MSG_CONTRIB_DIFERIDA_PER_ANT", "MSG_OBRIGATORIO_M210_ALIQ_DIFERENCIADA",
			"MSG_OBRIGATORIO_M220", "MSG_OBRIGATORIO_M215_M615", "MSG_VALIDA_VL_AJ", "MSG_VL_BC_CONT_IND_NAT_PJ",
			"MSG_CALCULAR_M400_4004_V1", "MSG_M400_NAO_DEVE_EXISTIR", "MSG_RECEITA_BRUTA_ISENTA_M400_4007_V1",
			"MSG_SOMATORIO_VL_REC", "MSG_GERA_M410_M810");

	/**
	 * Revenue of CST 01: A170 1000,00 + C170 1000,00 + F100 500,00 = 2500,00. The C170 of 300,00
	 * at CST 06 gives the non-taxed revenue that M400/M800 report.
	 */
	static final String[] DOCUMENTOS = {
			"|0150|P1|FORNECEDOR LTDA|1058|99888777000100|||3550308||RUA A|1||CENTRO|",
			"|0190|UN|UNIDADE|",
			"|0200|IT1|ITEM 1|||UN|00|12345678|||||",
			"|A001|0|",
			"|A010|11222333000181|",
			"|A100|1|0||00|1||123||10012024|10012024|1000,00|0||1000,00|16,50|1000,00|76,00||||",
			"|A170|1|IT1||1000,00||||01|1000,00|1,6500|16,50|01|1000,00|7,6000|76,00|CTA1||",
			"|C001|0|",
			"|C010|11222333000181|2|",
			"|C100|1|0||55|00|1|1234|35240111222333000181550010000012341123456784|15012024|15012024|1300,00|0||||0|||||||||16,50|76,00|||",
			"|C170|1|IT1||10|UN|1000,00||||5102||||||||||||||01|1000,00|1,6500|||16,50|01|1000,00|7,6000|||76,00|CTA1|",
			"|C170|2|IT1||3|UN|300,00||||5102||||||||||||||06|0,00|0,0000|||0,00|06|0,00|0,0000|||0,00|CTA1|",
			"|F001|0|",
			"|F010|11222333000181|",
			"|F100|1|P1||15012024|500,00|01|500,00|1,6500|8,25|01|500,00|7,6000|38,00|||CTA1||RECEITA|" };

	/**
	 * 2500,00 × 1,65% = 41,25, which is the total of M210 carried to the amount due.
	 */
	static final String M200 = "|M200|41,25|0,00|0,00|41,25|0,00|0,00|41,25|0,00|0,00|0,00|0,00|41,25|";

	/**
	 * The amount equals the 41,25 due in M200.
	 */
	static final String M205 = "|M205|08|810902|41,25|";

	/**
	 * Code 01 on the 2500,00 of CST 01 revenue at 1,6500 gives 41,25, with no adjustments.
	 */
	static final String M210 = "|M210|01|2500,00|2500,00|0,00|0,00|2500,00|1,6500|||41,25|0,00|0,00|0,00|0,00|41,25|";

	/**
	 * Reports the 300,00 of the CST 06 C170. M410 details that same value.
	 */
	static final String M400 = "|M400|06|300,00|CTA1||";

	static final String M410 = "|M410|999|300,00|CTA1||";

	/**
	 * 2500,00 × 7,6% = 190,00.
	 */
	static final String M600 = "|M600|190,00|0,00|0,00|190,00|0,00|0,00|190,00|0,00|0,00|0,00|0,00|190,00|";

	static final String M605 = "|M605|08|585601|190,00|";

	/**
	 * COFINS mirror of M210: 2500,00 at 7,6000 gives 190,00.
	 */
	static final String M610 = "|M610|01|2500,00|2500,00|0,00|0,00|2500,00|7,6000|||190,00|0,00|0,00|0,00|0,00|190,00|";

	static final String M800 = "|M800|06|300,00|CTA1||";

	static final String M810 = "|M810|999|300,00|CTA1||";

	@TempDir
	static Path pasta;

	/**
	 * Only ids of MENSAGENS are checked. Messages of other rules may still appear for this file.
	 */
	@Test
	void blocoMCoerenteComOsDocumentosNaoTemInconsistenciasDaApuracao() throws Exception {
		String arquivo = arquivo(M200, M205, M210, M400, M410, M600, M605, M610, M800, M810);

		List<String> inconsistencias = inconsistencias(importarEValidar(pasta, arquivo, 1000));

		// The prefix before '@' is the message id. Every string from inconsistencias contains '@',
		// so indexOf never returns -1 here.
		assertEquals(List.of(), inconsistencias.stream().filter(i -> MENSAGENS.contains(i.substring(0, i.indexOf('@')))).toList());
	}

	@Test
	void valoresDaContribuicaoDiferentesDosDocumentosApontamOValorEsperado() throws Exception {
		// The contribution declared in M200, 40,00, is below the 41,25 of M210.
		String m200 = "|M200|40,00|0,00|0,00|40,00|0,00|0,00|40,00|0,00|0,00|0,00|0,00|40,00|";
		String m205 = "|M205|08|810902|40,00|";
		// VL_REC_BRT is 2400,00, although the documents give 2500,00. The base and the 41,25 stay
		// correct.
		String m210 = "|M210|01|2400,00|2500,00|0,00|0,00|2500,00|1,6500|||41,25|0,00|0,00|0,00|0,00|41,25|";
		// The COFINS base is 2000,00 against 2500,00 of revenue.
		String m610 = "|M610|01|2500,00|2000,00|0,00|0,00|2500,00|7,6000|||190,00|0,00|0,00|0,00|0,00|190,00|";
		String arquivo = arquivo(m200, m205, m210, M400, M410, M600, M605, m610, M800, M810);

		List<String> inconsistencias = inconsistencias(importarEValidar(pasta, arquivo, 1000));

		// Each expected value is the figure from the documents or from M210: 41,25, 2500,00 and
		// 2500,00.
		assertTrue(inconsistencias.containsAll(List.of(
				"MSG_VALIDA_VL_TOT_CONT_NC_PER@" + linha(arquivo, m200) + "=41,25",
				"MSG_VL_REC_BRT@" + linha(arquivo, m210) + "=2500,00",
				"MSG_VL_BC_CONT_IND_NAT_PJ_4005_V1@" + linha(arquivo, m610) + "=2500,00")), inconsistencias::toString);
		// Exactly three contribution messages are expected, one per planted fault, so no fault may
		// spread to other rules.
		assertEquals(3, inconsistencias.stream().filter(i -> MENSAGENS.contains(i.substring(0, i.indexOf('@')))).count(),
				inconsistencias::toString);
	}

	@Test
	void contribuicaoSemRegistroOuSemDocumentos() throws Exception {
		// The PIS of CST 01 at 1,65% declared under code 51 (0,65%, cumulative), which has no document.
		String m210 = "|M210|51|2500,00|2500,00|0,00|0,00|2500,00|0,6500|||16,25|0,00|0,00|0,00|0,00|16,25|";
		// Code 51 has no documents, while the CST 01 revenue has no M210 of code 01. M200 still
		// declares 41,25, which the test does not check.
		String arquivo = arquivo(M200, M205, m210, M400, M410, M600, M605, M610, M800, M810);

		ResultadoValidacao resultado = importarEValidar(pasta, arquivo, 1000);

		List<String> inconsistencias = inconsistencias(resultado);
		// There is no expected value, because the record should not exist at all.
		assertTrue(inconsistencias.contains("MSG_CONTRIBUICAO_NAO_DEVE_EXISTIR@" + linha(arquivo, m210) + "=null"), inconsistencias::toString);
		// The missing M210 is named in the message parameters. The rate is written with a point
		// and four decimals, and the quantity rate is left empty.
		assertTrue(parametros(resultado, "MSG_CALCULAR_CONTRIBUICAO").contains(List.of("M210", "(COD_CONT = 01, ALIQ_PIS = 1.6500, ALIQ_PIS_QUANT = )")),
				inconsistencias::toString);
	}

	@Test
	void contribuicaoARecolherDosDoisRegimesSemM205ApontadaUmaVez() throws Exception {
		// The second-to-last column adds 10,00, taking the total to 51,25. M205 is left out of the
		// file.
		String m200 = "|M200|41,25|0,00|0,00|41,25|0,00|0,00|41,25|0,00|0,00|0,00|10,00|51,25|";
		String arquivo = arquivo(m200, M210, M400, M410, M600, M605, M610, M800, M810);

		List<String> inconsistencias = inconsistencias(importarEValidar(pasta, arquivo, 1000));

		// Only messages at this M200 count. Exactly one is expected, even though both regimes
		// carry an amount due.
		assertEquals(1, inconsistencias.stream().filter(i -> i.startsWith("MSG_OBRIGATORIO_M205_M605@" + linha(arquivo, m200) + "=")).count(),
				inconsistencias::toString);
	}

	@Test
	void quantidadeDaBaseDaContribuicaoPorUnidadeDeProduto() throws Exception {
		// An item taxed per unit (CST 03, 100 units at 0,5000): code 03 of the contribution.
		String c170 = "|C170|3|IT1||100|UN|200,00||||5102||||||||||||||03|||100,000|0,5000|50,00|03|||100,000|2,0000|200,00|CTA1|";
		// 41,25 + 45,00 = 86,25, so M200 agrees with both declared M210 records.
		String m200 = "|M200|86,25|0,00|0,00|86,25|0,00|0,00|86,25|0,00|0,00|0,00|0,00|86,25|";
		String m205 = "|M205|08|810902|86,25|";
		// Declares 90,000 units at 0,5000, which is 45,00. The C170 has 100,000 units.
		String m210 = "|M210|03|200,00|0,00|0,00|0,00|0,00||90,000|0,5000|45,00|0,00|0,00|0,00|0,00|45,00|";
		// 190,00 + 200,00 = 390,00. The COFINS side uses the full 100,000 units at 2,0000, which
		// is 200,00, and agrees.
		String m600 = "|M600|390,00|0,00|0,00|390,00|0,00|0,00|390,00|0,00|0,00|0,00|0,00|390,00|";
		String m605 = "|M605|08|585601|390,00|";
		String m610 = "|M610|03|200,00|0,00|0,00|0,00|0,00||100,000|2,0000|200,00|0,00|0,00|0,00|0,00|200,00|";
		String arquivo = montar(exemploCom(Stream.concat(Arrays.stream(DOCUMENTOS), Stream.of(c170, m200, m205, M210, m210,
				M400, M410, m600, m605, M610, m610, M800, M810)).toArray(String[]::new)));

		List<String> inconsistencias = inconsistencias(importarEValidar(pasta, arquivo, 1000));

		// The expected value is the quantity of the C170, 100,000.
		assertTrue(inconsistencias.contains("MSG_QUANT_BC_PIS_M210@" + linha(arquivo, m210) + "=100,000"), inconsistencias::toString);
		// Only the quantity message is expected. The 45,00 computed from the declared 90,000 draws
		// no other message of MENSAGENS.
		assertEquals(1, inconsistencias.stream().filter(i -> MENSAGENS.contains(i.substring(0, i.indexOf('@')))).count(),
				inconsistencias::toString);
	}

	@Test
	void ajustesDaContribuicaoEDaBase() throws Exception {
		// Increase of 10,00 in M210 with 5,00 detailed in M220; base increased without M215.
		String m210 = "|M210|01|2500,00|2500,00|100,00|0,00|2600,00|1,6500|||42,90|10,00|0,00|0,00|0,00|52,90|";
		String m200 = "|M200|52,90|0,00|0,00|52,90|0,00|0,00|52,90|0,00|0,00|0,00|0,00|52,90|";
		String m205 = "|M205|08|810902|52,90|";
		// The only M220 details 5,00 of the 10,00 increase.
		String arquivo = arquivo(m200, m205, m210, "|M220|1|5,00|01|||01012024|", M400, M410, M600, M605, M610, M800, M810);

		List<String> inconsistencias = inconsistencias(importarEValidar(pasta, arquivo, 1000));

		// The expected value 5,00 comes from the M220 sum. The base adjustment is expected to be
		// 0,00 because no M215 justifies it, and M215 itself is reported as missing.
		assertTrue(inconsistencias.containsAll(List.of(
				"MSG_VL_AJUS_ACRES_M220@" + linha(arquivo, m210) + "=5,00",
				"MSG_VL_AJUS_ACRES_REDUC_BC@" + linha(arquivo, m210) + "=0,00",
				"MSG_OBRIGATORIO_M215_M615@" + linha(arquivo, m210) + "=M215")), inconsistencias::toString);
	}

	@Test
	void cooperativaComBaseDasExclusoes() throws Exception {
		// A cooperative (IND_NAT_PJ 01): the base of M210 is the base after the exclusions of M211,
		// whose base before them is the revenue of the documents.
		String m210 = "|M210|01|2500,00|2500,00|0,00|0,00|2500,00|1,6500|||41,25|0,00|0,00|0,00|0,00|41,25|";
		// Base before exclusions 2400,00, exclusions 100,00, base after 2300,00.
		String m211 = "|M211|01|2400,00|100,00|0,00|2300,00|";
		// The 0000 of the stream has IND_NAT_PJ 01. The M611 keeps 2500,00 with no exclusions.
		String arquivo = montar(exemploCom(Stream.concat(Stream.of(
				"|0000|006|0|||01012024|31012024|EMPRESA EXEMPLO LTDA|11222333000181|SP|3550308||01|2|"), Stream.concat(Arrays.stream(DOCUMENTOS),
						Stream.of(M200, M205, m210, m211, M400, M410, M600, M605, M610, "|M611|01|2500,00|0,00|0,00|2500,00|", M800, M810))).toArray(String[]::new)));

		List<String> inconsistencias = inconsistencias(importarEValidar(pasta, arquivo, 1000));

		// M210 must carry the 2300,00 that M211 leaves after exclusions. M211 must start from the
		// 2500,00 of the documents.
		assertTrue(inconsistencias.containsAll(List.of(
				"MSG_VL_BC_CONT_IND_NAT_PJ_4005_V1@" + linha(arquivo, m210) + "=2300,00",
				"MSG_VL_BC_CONT_ANT_EXC_COOP@" + linha(arquivo, m211) + "=2500,00")), inconsistencias::toString);
	}

	/**
	 * The documents with the given block M.
	 */
	static String arquivo(String... blocoM) {
		// The block M records go after DOCUMENTOS, in the order given, and exemploCom receives
		// them as one array.
		return montar(exemploCom(Stream.concat(Arrays.stream(DOCUMENTOS), Arrays.stream(blocoM)).toArray(String[]::new)));
	}

	/**
	 * Line of the record in the file.
	 */
	static long linha(String arquivo, String registro) {
		// Assumes records are separated by CRLF and counts from 1. A record not in the file gives
		// 0, and a repeated record gives its first position.
		return Arrays.asList(arquivo.split("\r\n")).indexOf(registro) + 1;
	}

	/**
	 * Each inconsistency as MESSAGE@line=expected value.
	 */
	static List<String> inconsistencias(ResultadoValidacao resultado) {
		List<String> descricoes = new ArrayList<String>();
		// The values of getMapErros are flattened. The order of the output follows the map's
		// iteration.
		for (List<Inconsistencia> inconsistencias : resultado.getMapErros().values()) {
			for (Inconsistencia inconsistencia : inconsistencias) {
				// getValorEsperado may be null and then reads as "null", as the test without a
				// record expects.
				descricoes.add(inconsistencia.getIdentificador() + "@" + inconsistencia.getLinhaArquivo() + "=" + inconsistencia.getValorEsperado());
			}
		}
		return descricoes;
	}

	/**
	 * Collects getParametrosMensagem of every inconsistency with the given id, one list per
	 * occurrence.
	 */
	private static List<List<String>> parametros(ResultadoValidacao resultado, String mensagem) {
		List<List<String>> parametros = new ArrayList<List<String>>();
		for (List<Inconsistencia> inconsistencias : resultado.getMapErros().values()) {
			for (Inconsistencia inconsistencia : inconsistencias) {
				if (inconsistencia.getIdentificador().equals(mensagem)) {
					parametros.add(inconsistencia.getParametrosMensagem());
				}
			}
		}
		return parametros;
	}
}
