package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.descrever;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importarEValidar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The after-all rules of block I (revenue of financial institutions, I100 to I300) and of block
 * P (contribution on gross revenue, P100 to P210).
 */
class RegrasGlobaisBlocosIPTest {

	@TempDir
	static Path pasta;

	/**
	 * A financial institution in the cumulative regime with the given records of block I and
	 * total revenue of block I in 0900.
	 */
	private static String instituicaoFinanceira(String receitaBlocoI, String... blocoI) {
		// The fixed header and block openings. receitaBlocoI is written into two 0900 fields, so
		// the declared total can be made to agree or disagree with block I.
		List<String> registros = new ArrayList<String>(List.of(
				"|0000|006|0|||01012024|31012024|BANCO EXEMPLO SA|11222333000181|SP|3550308||00|3|",
				"|0001|0|",
				"|0100|CONTADOR EXEMPLO|12345678909|1SP123456||01001000|RUA EXEMPLO|100||CENTRO|1133334444||contador@exemplo.com.br|3550308|",
				"|0110|2||||",
				"|0140||EMPRESA EXEMPLO LTDA|11222333000181|SP||3550308|||",
				"|0500|01012024|04|A|5|CTA1|RECEITAS|||",
				"|0500|01012024|04|A|5|CTA2|RECEITAS 2|||",
				"|0900|0,00||0,00||0,00||0,00||" + receitaBlocoI + "||0,00||" + receitaBlocoI + "|||",
				"|A001|1|",
				"|C001|1|",
				"|D001|1|",
				"|F001|1|",
				"|I001|0|",
				"|I010|11222333000181|01||"));
		registros.addAll(List.of(blocoI));
		// Block M has zero totals, and 1001 has indicator 1.
		registros.addAll(List.of(
				"|M001|0|",
				"|M200|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|",
				"|M600|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|",
				"|1001|1|"));
		return montar(registros);
	}

	@Test
	void receitasEDeducoesDoBlocoIQueNaoConferemComSeuDetalhamento() throws Exception {
		// Base 850,00 is 1000,00 − 100,00 − 50,00. PIS is 850,00 × 0,65% = 5,525, rounded to 5,53,
		// and COFINS is 850,00 × 4% = 34,00. The I300 amounts 60,00 + 40,00 make the 100,00 of the
		// I200 with code 04.
		String bemFormado = instituicaoFinanceira("1000,00",
				"|I100|1000,00|01|100,00|50,00|850,00|0,6500|5,53|850,00|4,0000|34,00||",
				"|I200|02|10101|1000,00|CTA1||",
				"|I200|04|20101|100,00|||",
				"|I300|CMP1|60,00|CTA2||",
				"|I300|CMP2|40,00|CTA2||",
				"|I200|05|30101|50,00|CTA1||");
		// An empty list means that none of the listed messages fire on the well-formed
		// institution.
		assertEquals(List.of(), descrever(importarEValidar(pasta, bemFormado, 1000), RegrasGlobaisEscrituracaoValidaTest.MENSAGENS));

		// The 0900 total of 1100,00 equals the 1000,00 plus the 100,00 of the two I100 records.
		// The other figures break the sums: 60,00 + 30,00 = 90,00, not 100,00.
		String comErros = instituicaoFinanceira("1100,00",
				"|I100|1000,00|01|100,00|50,00|800,00|0,8000|6,40|900,00|4,0000|36,00||", // 20: revenue 900,00 and specific deductions 40,00 in I200; base 850,00; PIS rate 0,80
				"|I200|02|10101|900,00|CTA1||",
				"|I200|04|20101|100,00|||", // 22: 90,00 in I300
				"|I300|CMP1|60,00|CTA2||",
				"|I300|CMP2|30,00|CTA2||",
				"|I200|05|30101|40,00|||", // 25: neither an account nor I300
				"|I100|100,00|02|0,00|0,00|100,00|0,6500|0,65|100,00|4,0000|4,00||"); // 26: revenue without I200
		assertEquals(List.of("MSG_ALIQ_BASICA@20", "MSG_CALCULA_VL_BC@20", "MSG_VALIDA_VL_BC@20", "MSG_VALIDA_VL_REC_FIN@20",
				"MSG_VALIDA_VL_TOT_DED_ESP@20", "MSG_VALIDA_VL_DET@22", "MSG_OBRIGATORIO_I300@25", "MSG_OBRIGATORIO_I200@26"),
				descrever(importarEValidar(pasta, comErros, 1000), RegrasGlobaisEscrituracaoValidaTest.MENSAGENS));
	}

	@Test
	void instituicaoSemConsolidacaoDasOperacoes() throws Exception {
		// 19: I010 without I100.
		assertEquals(List.of("MSG_REGISTRO_OBRIGATORIO@19"),
				descrever(importarEValidar(pasta, instituicaoFinanceira("0,00"), 1000), RegrasGlobaisEscrituracaoValidaTest.MENSAGENS));
	}

	@Test
	void contribuicaoSobreAReceitaBrutaQueNaoConfere() throws Exception {
		// Only block P is replaced. Its P100 records give 3000,00 × 4,5% = 135,00 and 2000,00 × 5%
		// = 100,00, which total 235,00, against the 225,00 in P200.
		String arquivo = montar(EscrituracaoCompleta.juntar(EscrituracaoCompleta.BLOCO_0, EscrituracaoCompleta.BLOCO_A,
				EscrituracaoCompleta.BLOCO_C, EscrituracaoCompleta.BLOCO_M, List.of(
						"|P001|0|",
						"|P010|11222333000181|", // 40: the total revenue of the establishment differs between its P100
						"|P100|01012024|15012024|5000,00|00000001|3000,00|0,00|3000,00|4,5000|135,00|||", // 41: 2500,00 in P110 of field 06
						"|P110|06|X1|2500,00||",
						"|P100|16012024|31012024|6000,00|00000001|2000,00|0,00|2000,00|5,0000|100,00|||", // 43: rate 5; more than 0145's 5000,00
						"|P200|012024|225,00|10,00|5,00|220,00|298504|", // 44: 235,00 in P100; reductions 8,00; increases without P210
						"|P210|0|8,00|01||||"), EscrituracaoCompleta.BLOCO_1));

		// All the expected findings fall on P010, the P100 records and P200, none on P110 or P210.
		assertEquals(List.of("MSG_VALIDA_VL_REC_TOT_EST_VARIOS_P100@40", "MSG_REGRA_VALIDA_DET_VALOR@41", "MSG_REGRA_VALIDA_ALIQ@43",
				"MSG_VALIDA_VL_REC_TOT_EST_3002_V1@43", "MSG_OBRIGATORIO_P210_AJ_ACRES@44", "MSG_REGRA_VALIDA_VL_TOT_AJ_ACRES@44",
				"MSG_REGRA_VALIDA_VL_TOT_AJ_REDUC@44", "MSG_REGRA_VALIDA_VL_TOT_CONT_APU_3002_V2@44"),
				descrever(importarEValidar(pasta, arquivo, 1000), RegrasGlobaisEscrituracaoValidaTest.MENSAGENS));
	}

	@Test
	void apuracaoDoPeriodoEmEscrituracaoQueNaoComecaNoDia1() throws Exception {
		// The 0000 period and the P100 both start on 15/01/2024. The other records agree with each
		// other, and the only finding expected is the one on P200.
		String arquivo = montar(List.of(
				"|0000|006|0|1||15012024|31012024|EMPRESA EXEMPLO LTDA|11222333000181|SP|3550308||00|2|",
				"|0001|0|",
				"|0100|CONTADOR EXEMPLO|12345678909|1SP123456||01001000|RUA EXEMPLO|100||CENTRO|1133334444||contador@exemplo.com.br|3550308|",
				"|0110|1|1|1||",
				"|0140||EMPRESA EXEMPLO LTDA|11222333000181|SP||3550308|||",
				"|0145|1|5000,00|5000,00|||",
				"|A001|1|",
				"|C001|1|",
				"|D001|1|",
				"|F001|1|",
				"|I001|1|",
				"|M001|0|",
				"|M200|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|",
				"|M600|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|",
				"|P001|0|",
				"|P010|11222333000181|",
				"|P100|15012024|31012024|5000,00|00000001|5000,00|0,00|5000,00|4,5000|225,00|||",
				"|P200|012024|225,00|10,00|0,00|215,00|298504|", // 25: the period starts on the 15th
				"|P210|0|10,00|01||||",
				"|1001|1|"));

		assertEquals(List.of("MSG_OBRIGATORIO_P200_PERIODO@25"),
				descrever(importarEValidar(pasta, arquivo, 1000), RegrasGlobaisEscrituracaoValidaTest.MENSAGENS));
	}
}
