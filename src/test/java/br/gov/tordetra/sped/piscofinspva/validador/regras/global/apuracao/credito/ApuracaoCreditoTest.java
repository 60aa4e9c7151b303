/*
 * Checks the PIS and COFINS credit of block M against the documents and the records tied to it.
 * CREDITO is a file that agrees. Each test edits it with com, which replaces records in pairs,
 * validates the result, and compares the messages of MENSAGENS as a sorted list. The expected
 * lists are therefore written in alphabetical order. Messages that belong to no record, such as a
 * missing credit record, are reported at the M001.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.exemploCom;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importarEValidar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertEquals;

import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The credit of block M (M100/M105 and M500/M505) checked against the documents and against the
 * records tied to it by the after-all rules, through FachadaValidador. The documents: entries with
 * credit of CST 50 at 1,65% and 7,60%, C170 1000,00 (CFOP 1102: nature 01), A170 500,00 (nature
 * 03) and F100 100,00 (nature 13), all of credit code 101.
 */
class ApuracaoCreditoTest {

	/** Message ids of the credit rules. */
	private static final List<String> MENSAGENS = List.of("MSG_CALCULAR_CREDITO", "MSG_DETALHAR_BASE_CALC_CREDITO",
			"MSG_CREDITO_NAO_DEVE_EXISTIR", "MSG_DETALHE_CREDITO_NAO_DEVE_EXISTIR", "MSG_VL_BC_PIS_TOT_M105",
			"MSG_QUANT_BC_PIS_TOT_M105", "MSG_CALCULAR_CREDITO_CISAO", "MSG_VALIDA_CST_COD_CRED", "MSG_VL_BC_CRED_M100",
			"MSG_QUANT_BC_PIS_M100", "MSG_VL_CRED_PROPRIAS", "MSG_VL_CRED_PROPRIAS_QUANT", "MSG_VL_CRED_PROPRIAS_ATIV_IMOB",
			"MSG_VL_CRED_CISAO", "MSG_CREDITO_DIFERIDO_M230", "MSG_VL_AJUS_ACRES_M110", "MSG_VL_AJUS_REDUC_M110",
			"MSG_VL_BC_M105", "MSG_QUANT_BC_PIS_M105", "MSG_VALIDA_VL_BC_PIS_NC", "MSG_OBRIGATORIO_CREDITO_BASICO",
			"MSG_OBRIGATORIO_CREDITO_BASICO_4004_V1", "MSG_OBRIGATORIO_CREDITO_POR_PRODUTO",
			"MSG_PREENCHER_QUANT_BC_TOT_M105_4004_V1");

	/**
	 * CFOP 1102 entry at CST 50: 1000,00 × 1,65% = 16,50 and × 7,6% = 76,00.
	 */
	static final String C170 = "|C170|1|IT1||10|UN|1000,00||||1102||||||||||||||50|1000,00|1,6500|||16,50|50|1000,00|7,6000|||76,00|CTA1|";

	/**
	 * Nature 13 with the description DESPESA, which M105_13 and M505_13 repeat.
	 */
	static final String F100 = "|F100|0|P1||15012024|100,00|50|100,00|1,6500|1,65|50|100,00|7,6000|7,60|13|0|CTA1||DESPESA|";

	/**
	 * Code 101 base 1000,00 + 500,00 + 100,00 = 1600,00: 1600,00 × 1,65% = 26,40.
	 */
	static final String M100 = "|M100|101|0|1600,00|1,6500|||26,40|0,00|0,00|0,00|26,40|1|0,00|26,40|";

	/**
	 * One detail for each nature of the documents, each with the base of its document.
	 */
	static final String M105_01 = "|M105|01|50|1000,00||1000,00|||||";

	static final String M105_03 = "|M105|03|50|500,00||500,00|||||";

	static final String M105_13 = "|M105|13|50|100,00||100,00||||DESPESA|";

	/**
	 * 1600,00 × 7,6% = 121,60.
	 */
	static final String M500 = "|M500|101|0|1600,00|7,6000|||121,60|0,00|0,00|0,00|121,60|1|0,00|121,60|";

	static final String M505_01 = "|M505|01|50|1000,00||1000,00|||||";

	static final String M505_03 = "|M505|03|50|500,00||500,00|||||";

	static final String M505_13 = "|M505|13|50|100,00||100,00||||DESPESA|";

	/** The documents and the credit that agrees with them. */
	static final List<String> CREDITO = exemploCom(
			"|0150|P1|FORNECEDOR LTDA|1058|99888777000100|||3550308||RUA A|1||CENTRO|",
			"|0190|UN|UNIDADE|",
			"|0200|IT1|ITEM 1|||UN|00|12345678|||||",
			"|0200|IT2|SERVICO|||UN|09||||01.01||",
			"|0500|01012024|04|A|5|CTA1|CUSTOS|||",
			"|A001|0|",
			"|A010|11222333000181|",
			"|A100|0|1|P1|00|1||124||10012024|10012024|500,00|0||500,00|8,25|500,00|38,00||||",
			"|A170|1|IT2||500,00||03|0|50|500,00|1,6500|8,25|50|500,00|7,6000|38,00|CTA1||",
			"|C001|0|",
			"|C010|11222333000181|2|",
			"|C100|0|1|P1|55|00|1|1234|35240199888777000100550010000012341123456780|15012024|15012024|1000,00|0|||1000,00|9|||||||||16,50|76,00|||",
			C170,
			"|F001|0|",
			"|F010|11222333000181|",
			F100,
			M100, M105_01, M105_03, M105_13,
			M500, M505_01, M505_03, M505_13);

	/**
	 * Shared by the class because the field is static.
	 */
	@TempDir
	static Path pasta;

	@Test
	void creditoQueConfereComOsDocumentosNaoTemAchados() throws Exception {
		// Validated with 100 as the third argument, as in every test of this class.
		ResultadoValidacao resultado = importarEValidar(pasta, montar(CREDITO), 100);

		// The list is empty, so no credit rule may fire on CREDITO.
		assertEquals(List.of(), inconsistencias(resultado));
	}

	/**
	 * PIS: a detail total below the documents, a nature of the documents without detail, a detail
	 * and a credit code without documents, and a credit at another rate; COFINS: no credit at all.
	 */
	@Test
	void diferencasComOsDocumentosApontamOValorEsperado() throws Exception {
		// Base 900,00 at 1,65% gives 14,85. This agrees with its remaining details, 900,00 + 0,00.
		String m100 = "|M100|101|0|900,00|1,6500|||14,85|0,00|0,00|0,00|14,85|1|0,00|14,85|";
		String m105Menor = "|M105|01|50|900,00||900,00|||||";
		// Nature 02 replaces nature 03, which leaves the A170 of nature 03 without a detail.
		String m105SemDocumento = "|M105|02|50|0,00||0,00|||||";
		String m100Aliquota = "|M100|102|0|90,00|2,1000|||1,89|0,00|0,00|0,00|1,89|1|0,00|1,89|";
		String m105Aliquota = "|M105|13|50|90,00||90,00||||DESPESA|";
		// Code 105, per unit, with no document at all.
		String m100SemDocumento = "|M100|105|0|||10,000|0,5000|5,00|0,00|0,00|0,00|5,00|1|0,00|5,00|";
		// The F100 now uses 2,1000/9,6500. It is detailed under code 102. All COFINS credit
		// records are removed, which is what null does in com.
		String arquivo = montar(com(CREDITO, F100, "|F100|0|P1||15012024|100,00|50|100,00|2,1000|2,10|50|100,00|9,6500|9,65|13|0|CTA1||DESPESA|",
				M100, m100, M105_01, m105Menor, M105_03, m105SemDocumento, M105_13, m100Aliquota + "\n" + m105Aliquota + "\n" + m100SemDocumento,
				M500, null, M505_01, null, M505_03, null, M505_13, null));

		ResultadoValidacao resultado = importarEValidar(pasta, arquivo, 100);

		// Messages about a missing credit record are expected at the M001, so its place is looked
		// up.
		long m001 = linha(arquivo, "|M001|0|");
		// COFINS misses all three credits, the F100 one now under code 102 at 9.6500. The PIS
		// detail totals expected are those of the documents: 1000,00 for nature 01 and 100,00 for
		// the F100.
		assertEquals(List.of(
				"MSG_CALCULAR_CREDITO@" + m001 + "=M500 [M500, (COD_CRED = 101, ALIQ_COFINS = 7.6000, ALIQ_COFINS_QUANT = , NAT_BC_CRED = 01, CST_COFINS = 50)]",
				"MSG_CALCULAR_CREDITO@" + m001 + "=M500 [M500, (COD_CRED = 101, ALIQ_COFINS = 7.6000, ALIQ_COFINS_QUANT = , NAT_BC_CRED = 03, CST_COFINS = 50)]",
				"MSG_CALCULAR_CREDITO@" + m001 + "=M500 [M500, (COD_CRED = 102, ALIQ_COFINS = 9.6500, ALIQ_COFINS_QUANT = , NAT_BC_CRED = 13, CST_COFINS = 50)]",
				"MSG_CREDITO_NAO_DEVE_EXISTIR@" + linha(arquivo, m100SemDocumento) + "=null [M100]",
				"MSG_DETALHAR_BASE_CALC_CREDITO@" + linha(arquivo, m100) + "=M105 [M105, (COD_CRED = 101, ALIQ_PIS = 1.6500, ALIQ_PIS_QUANT = , NAT_BC_CRED = 03, CST_PIS = 50)]",
				"MSG_DETALHE_CREDITO_NAO_DEVE_EXISTIR@" + linha(arquivo, m105SemDocumento) + "=null [M105]",
				"MSG_VL_BC_PIS_TOT_M105@" + linha(arquivo, m105Menor) + "=1000,00",
				"MSG_VL_BC_PIS_TOT_M105@" + linha(arquivo, m105Aliquota) + "=100,00"), inconsistencias(resultado));
	}

	/**
	 * The C170 at a rate per unit (code 103): credit per unit and quantities of the detail and of
	 * the credit record against the documents and against each other; a quantity in a credit in
	 * percent.
	 */
	@Test
	void creditoPorUnidadeDeProduto() throws Exception {
		// Base 500,00 + 100,00 = 600,00: 600,00 × 1,65% = 9,90.
		String m100 = "|M100|101|0|600,00|1,6500|||9,90|0,00|0,00|0,00|9,90|1|0,00|9,90|";
		// A quantity of 5,000 placed in a credit at a percentage rate.
		String m105Quantidade = "|M105|03|50|500,00||500,00||5,000|||";
		// Code 103 declares 90,000 units at 0,5000 and 50,00 of credit.
		String m100Unidade = "|M100|103|0|||90,000|0,5000|50,00|0,00|0,00|0,00|50,00|1|0,00|50,00|";
		String m105Unidade = "|M105|01|50|||||80,000|80,000||";
		// The percent C170 becomes one of 100,000 units at 0,5000. C100 totals follow at 50,00 and
		// 200,00. Nature 01 loses its percent details, and code 103 is added on both sides after
		// the nature 13 details.
		String arquivo = montar(com(CREDITO,
				"|C100|0|1|P1|55|00|1|1234|35240199888777000100550010000012341123456780|15012024|15012024|1000,00|0|||1000,00|9|||||||||16,50|76,00|||",
				"|C100|0|1|P1|55|00|1|1234|35240199888777000100550010000012341123456780|15012024|15012024|1000,00|0|||1000,00|9|||||||||50,00|200,00|||",
				C170, "|C170|1|IT1||10|UN|1000,00||||1102||||||||||||||50|||100,000|0,5000|50,00|50|||100,000|2,0000|200,00|CTA1|",
				M100, m100, M105_01, null, M105_03, m105Quantidade, M105_13, M105_13 + "\n" + m100Unidade + "\n" + m105Unidade,
				M500, "|M500|101|0|600,00|7,6000|||45,60|0,00|0,00|0,00|45,60|1|0,00|45,60|", M505_01, null,
				M505_13, M505_13 + "\n|M500|103|0|||100,000|2,0000|200,00|0,00|0,00|0,00|200,00|1|0,00|200,00|\n|M505|01|50|||||100,000|100,000||"));

		ResultadoValidacao resultado = importarEValidar(pasta, arquivo, 100);

		// The expected values are as follows. M100 quantity 5,000 from its detail. Code 103
		// quantity 80,000 from its detail. Credit 90,000 × 0,5000 = 45,00 from its own quantity.
		// Detail quantities 0,000 for nature 03 and 100,000 from the C170.
		assertEquals(List.of(
				"MSG_PREENCHER_QUANT_BC_TOT_M105_4004_V1@" + linha(arquivo, m105Quantidade) + "=null",
				"MSG_QUANT_BC_PIS_M100@" + linha(arquivo, m100) + "=5,000",
				"MSG_QUANT_BC_PIS_M100@" + linha(arquivo, m100Unidade) + "=80,000",
				"MSG_QUANT_BC_PIS_TOT_M105@" + linha(arquivo, m105Quantidade) + "=0,000",
				"MSG_QUANT_BC_PIS_TOT_M105@" + linha(arquivo, m105Unidade) + "=100,000",
				"MSG_VL_CRED_PROPRIAS_QUANT@" + linha(arquivo, m100Unidade) + "=45,00"), inconsistencias(resultado));
	}

	/**
	 * A company that apportions its credit by revenue (0111) with a C170 of CST 56, a credit
	 * record whose value, adjustments and deferral disagree with its details and other records, a
	 * detail without its totals, a credit received in a split-off, and a credit of an earlier period
	 * (1100/1101) received in a split-off, with a CST of another kind of revenue.
	 */
	@Test
	void registrosLigadosAoCredito() throws Exception {
		// Declares 20,00 of credit, 1,00 of increase and 2,00 deferred, while 1600,00 × 1,65%
		// gives 26,40.
		String m100 = "|M100|101|0|1600,00|1,6500|||20,00|1,00|0,00|2,00|19,00|1|0,00|19,00|";
		// CST 56 with a total of 1000,00 and 600,00 assigned to taxed domestic revenue.
		String m105Rateio = "|M105|01|56|1000,00||1000,00|600,00||||";
		String m105SemTotais = "|M105|13|50|||||||DESPESA|";
		String m100Cisao = "|M100|102|1|||||40,00|0,00|0,00|0,00|40,00|1|0,00|40,00|";
		// A 1101 with PIS CST 51 under the 1100 of code 101 from an earlier period.
		String d1101 = "|1101|P1|IT1|55|1||1234|15122023||100,00|1102|01|0|51|100,000|1,6500|1,65|||||11222333000181|";
		// 0111 splits revenue as 1000,00 of 2000,00. A detail with no totals, an M110 of 1,50 and
		// an M100 received in a split-off follow the nature 13 detail. The 1001 switches to
		// |1001|0| with the 1100 and 1101.
		String arquivo = montar(com(CREDITO, "|0110|1|1|1||", "|0110|1|2|1||\n|0111|1000,00|500,00|500,00|0,00|2000,00|",
				C170, "|C170|1|IT1||10|UN|1000,00||||1102||||||||||||||56|1000,00|1,6500|||16,50|50|1000,00|7,6000|||76,00|CTA1|",
				M100, m100, M105_01, m105Rateio, M105_13, m105SemTotais + "\n|M110|1|1,50|06||AJUSTE|15012024|\n" + m100Cisao,
				"|1001|1|", "|1001|0|\n|1100|122023|02|99888777000100|101|100,00||100,00|0,00|||100,00|30,00|||||70,00|\n" + d1101));

		ResultadoValidacao resultado = importarEValidar(pasta, arquivo, 100);

		long m001 = linha(arquivo, "|M001|0|");
		// The CST 56 detail should carry 1000,00 × 1000,00 / 2000,00 = 500,00. With that 600,00
		// and nature 03's 500,00, the details give 1100,00. The M110 carries 1,50 against the
		// declared 1,00. Codes 201 and 301 are expected for the CST 56 entry, but no credit record
		// exists for them.
		assertEquals(List.of(
				"MSG_CALCULAR_CREDITO@" + m001 + "=M100 [M100, (COD_CRED = 201, ALIQ_PIS = 1.6500, ALIQ_PIS_QUANT = , NAT_BC_CRED = 01, CST_PIS = 56)]",
				"MSG_CALCULAR_CREDITO@" + m001 + "=M100 [M100, (COD_CRED = 301, ALIQ_PIS = 1.6500, ALIQ_PIS_QUANT = , NAT_BC_CRED = 01, CST_PIS = 56)]",
				"MSG_CALCULAR_CREDITO_CISAO@" + m001 + "=M100 [M100, (COD_CRED = 101)]",
				"MSG_CREDITO_DIFERIDO_M230@" + linha(arquivo, m100) + "=null [M100, M230]",
				"MSG_CREDITO_NAO_DEVE_EXISTIR@" + linha(arquivo, m100Cisao) + "=null [M100]",
				"MSG_OBRIGATORIO_CREDITO_BASICO@" + linha(arquivo, m105SemTotais) + "=null",
				"MSG_OBRIGATORIO_CREDITO_BASICO_4004_V1@" + linha(arquivo, m105SemTotais) + "=null",
				"MSG_VALIDA_CST_COD_CRED@" + linha(arquivo, d1101) + "=null [1100]",
				"MSG_VL_AJUS_ACRES_M110@" + linha(arquivo, m100) + "=1,50",
				"MSG_VL_BC_CRED_M100@" + linha(arquivo, m100) + "=1100,00 [M105]",
				"MSG_VL_BC_M105@" + linha(arquivo, m105Rateio) + "=500,00",
				"MSG_VL_BC_PIS_TOT_M105@" + linha(arquivo, m105SemTotais) + "=100,00",
				"MSG_VL_CRED_CISAO@" + linha(arquivo, m100Cisao) + "=0,00",
				"MSG_VL_CRED_PROPRIAS@" + linha(arquivo, m100) + "=26,40"), inconsistencias(resultado));
	}

	/**
	 * The records with each record trocas[i] replaced by the lines of trocas[i + 1] (removed when
	 * null).
	 */
	private static List<String> com(List<String> registros, String... trocas) {
		// The input list is copied, so CREDITO stays unchanged for the other tests.
		List<String> linhas = new ArrayList<String>(registros);
		for (int i = 0; i < trocas.length; i += 2) {
			// Only the first occurrence is replaced. A missing record gives -1, which makes remove
			// throw, so every trocas[i] must be present.
			int posicao = linhas.indexOf(trocas[i]);
			linhas.remove(posicao);
			if (trocas[i + 1] != null) {
				// The replacement is split on newlines, inserted at the removed record's place and
				// kept in order.
				linhas.addAll(posicao, Arrays.asList(trocas[i + 1].split("\n")));
			}
		}
		return linhas;
	}

	/**
	 * Line of the record in the file.
	 */
	private static long linha(String arquivo, String registro) {
		// Assumes CRLF separators. Positions count from 1, and a missing record gives 0.
		return Arrays.asList(arquivo.split("\r\n")).indexOf(registro) + 1;
	}

	/**
	 * The inconsistencies of the credit rules as MESSAGE@line=expected value [message arguments], sorted.
	 */
	private static List<String> inconsistencias(ResultadoValidacao resultado) {
		List<String> descricoes = new ArrayList<String>();
		// getMapErros may be null. The result is then an empty list, which the passing test relies
		// on.
		if (resultado.getMapErros() != null) {
			for (List<Inconsistencia> inconsistencias : resultado.getMapErros().values()) {
				for (Inconsistencia inconsistencia : inconsistencias) {
					if (MENSAGENS.contains(inconsistencia.getIdentificador())) {
						// The message arguments are appended in brackets only when present. A null
						// expected value prints as "null".
						descricoes.add(inconsistencia.getIdentificador() + "@" + inconsistencia.getLinhaArquivo() + "=" + inconsistencia.getValorEsperado()
								+ (inconsistencia.getParametrosMensagem() == null ? "" : " " + inconsistencia.getParametrosMensagem()));
					}
				}
			}
		}
		// Sorting in natural order removes any dependence on how the map iterates.
		descricoes.sort(null);
		return descricoes;
	}
}
