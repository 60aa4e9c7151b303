/*
 * Builds one January file whose block 0 header records disagree with the rest of the file, runs it
 * through importarEValidar and checks the exact, ordered list of messages that descrever returns.
 * descrever is given the message list of RegrasGlobaisEscrituracaoValidaTest, so the comparison
 * covers only those ids. Each MESSAGE@n entry names the rule and the place in the built file of
 * the record it is tied to.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.descrever;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importarEValidar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The after-all rules of the header records of block 0: 0110, 0120, 0145 and 0200.
 */
class RegrasGlobaisCabecalhoTest {

	/**
	 * JUnit creates this directory once for the class, because the field is static, and
	 * importarEValidar receives it.
	 */
	@TempDir
	static Path pasta;

	/**
	 * The test expects only the five faults planted in the header, so every other record must stay
	 * coherent with the rest of the file.
	 */
	@Test
	void registrosDeCabecalhoIncoerentesComOArquivo() throws Exception {
		// Planted faults: 0110 declares only the non-cumulative regime while M210 uses the
		// cumulative code 51. Two 0120 records are given, one of them for February, outside the
		// January period. Item SV1 is a service (type 09) with an empty COD_LST and is used by the
		// A170. The second 0145 declares 6000,00 of total revenue against 5000,00 in the first.
		String arquivo = montar(List.of(
				"|0000|006|0|||01012024|31012024|EMPRESA EXEMPLO LTDA|11222333000181|SP|3550308||00|2|",
				"|0001|0|",
				"|0100|CONTADOR EXEMPLO|12345678909|1SP123456||01001000|RUA EXEMPLO|100||CENTRO|1133334444||contador@exemplo.com.br|3550308|",
				"|0110|1|1|1||", // 4: non-cumulative only, with a cumulative contribution (M210 51)
				"|0120|012024||",
				"|0120|022024||", // 6: a month after the period; two 0120 in January
				"|0140||EMPRESA EXEMPLO LTDA|11222333000181|SP||3550308|||",
				"|0145|1|5000,00|5000,00|||",
				"|0200|SV1|SERVICO 1|||UN|09||||||", // 9: a service item used in A170 without COD_LST
				"|0140|01|FILIAL|11222333000262|SP||3550308|||",
				"|0145|1|6000,00|6000,00|||", // 11: a total revenue other than that of the first 0145
				"|0500|01012024|04|A|5|CTA1|RECEITAS|||",
				"|0900|1000,00||0,00||0,00||0,00||0,00||0,00||1000,00|||",
				"|A001|0|",
				"|A010|11222333000181|",
				"|A100|1|0||00|1||123||10012024|10012024|1000,00|0||1000,00|16,50|1000,00|76,00||||",
				"|A170|1|SV1||1000,00||||01|1000,00|1,6500|16,50|01|1000,00|7,6000|76,00|CTA1||",
				"|C001|1|",
				"|D001|1|",
				"|F001|1|",
				"|I001|1|",
				"|M001|0|",
				"|M200|16,50|0,00|0,00|16,50|0,00|0,00|16,50|0,00|0,00|0,00|0,00|16,50|",
				"|M205|08|810902|16,50|",
				"|M210|51|1000,00|1000,00|0,00|0,00|1000,00|1,6500|||16,50|0,00|0,00|||16,50|",
				"|M600|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|",
				"|P001|0|",
				"|P010|11222333000181|",
				"|P100|01012024|31012024|5000,00|00000001|5000,00|0,00|5000,00|4,5000|225,00|||",
				"|P200|012024|225,00|10,00|0,00|215,00|298504|",
				"|P210|0|10,00|01||||",
				"|1001|1|"));

		// assertEquals also checks order. Both 0120 faults are expected, the count one on the
		// first 0120 and the month one on the second, so removing either 0120 changes two entries.
		List<String> esperadas = List.of("MSG_VALIDA_COD_INC_TRIB@4", "MSG_QTDE_REGISTRO_0120_DEVE_SER_UM@5", "MSG_REGRA_MES_REFER@6",
				"MSG_OBRIGATORIO_COD_LST@9", "MSG_VALIDA_VL_REC_TOT_EST_VARIOS_0145@11");
		// The 1000 is passed as given. The message list of the other class keeps this test in step
		// with what that class treats as a global rule.
		assertEquals(esperadas, descrever(importarEValidar(pasta, arquivo, 1000), RegrasGlobaisEscrituracaoValidaTest.MENSAGENS));
	}
}
