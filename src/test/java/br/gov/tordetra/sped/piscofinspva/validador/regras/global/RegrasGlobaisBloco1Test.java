package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.EXEMPLO;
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
 * The after-all rules of block 1: processes (1010/1011), credits (1100 to 1102), the
 * contribution paid late (1200 to 1220) and the documents of the cumulative regime (1900).
 */
class RegrasGlobaisBloco1Test {

	@TempDir
	static Path pasta;

	@Test
	void registrosDoBloco1IncoerentesEntreSiOuComOArquivo() throws Exception {
		List<String> blocoM = new ArrayList<String>(EscrituracaoCompleta.BLOCO_M);
		blocoM.add(1, "|M100|101|0|1000,00|1,6500|||16,50|0,00|0,00|0,00|16,50|0|16,50|0,00|");
		String arquivo = montar(EscrituracaoCompleta.juntar(EscrituracaoCompleta.BLOCO_0, EscrituracaoCompleta.BLOCO_A,
				EscrituracaoCompleta.BLOCO_C, blocoM, EscrituracaoCompleta.BLOCO_P, List.of(
						"|1001|0|",
						"|1010|0001234567890123456|SECAO JUDICIARIA|01|02||10012024|",
						"|1010|0001234567890123999|SECAO JUDICIARIA|01|03||10012024|", // 48: suspension without 1011
						"|1011|C100||P9|IT9|10012024|100,00|01|100,00|1,6500|1,65|01|100,00|7,6000|7,60|09|100,00|1,6500|1,65|09|100,00|7,6000|7,60|CTA1||DOC|", // 50: participant and item not in 0150/0200
						"|1100|122023|01||101|100,00||100,00|0,00|||100,00|0,00|||||100,00|",
						"|1101|P1|IT1|55|1||99|10122023||50,00|1102|01|0|53|50,000|1,6500|0,83|CTA1|||122023|11222333000181|", // 52: CST 53 without 1102
						"|1101|P1|IT1|55|1||98|10012024||50,00|5102|01|0|50|50,000|1,6500|0,83|CTA1|||122023|11222333000181|", // 53: after the credit period; credit CST with an exit CFOP
						"|1102|0,83|0,10||", // 54: under a single-revenue CST; untaxed revenue for a code of taxed revenue
						"|1100|012024|01||101|16,50||16,50|0,00|||16,50|20,00|||||0,00|", // 55: 20,00 used here, 16,50 in M100
						"|1200|122023|05|16,50|10,00|6,50|0,00|6,50|||31012024|", // 56: no nature 05; 16,00 in 1210; 9,00 in 1220
						"|1210|11222333000181|01|P1|10122023|1000,00|1000,00|1,6500|||16,00|CTA1||",
						"|1220|012024|01|101|9,00|"))); // 58: a credit of a period after the contribution's

		List<String> esperadas = List.of("MSG_OBRIGATORIO_1011@48", "MSG_EXISTE_COD_ITEM@50", "MSG_EXISTE_COD_PART@50", "MSG_REGISTRO_OBRIGATORIO@52",
				"MSG_COMPATIBILIDADE_CFOP_CRED@53", "MSG_PREENCHIMENTO_1101@53", "MSG_PREENCHIMENTO_VL_CRED_NT_MI@54", "MSG_REGISTRO_NAO_DEVE_SER_INFORMADO@54",
				"MSG_VALIDA_VL_CRED_DESC_EFD@55", "MSG_EXISTE_NAT_CONT_REC@56", "MSG_VALIDA_VL_CONT_APUR@56", "MSG_VALIDA_VL_CRED_DESC@56",
				"MSG_VALIDA_PER_APU_CRED@58");
		assertEquals(esperadas, descrever(importarEValidar(pasta, arquivo, 1000), RegrasGlobaisEscrituracaoValidaTest.MENSAGENS));
	}

	/**
	 * A company of the cumulative regime (0110) whose revenue of the period is the given F500 or
	 * F550, with the contributions it makes (M block) and the given records of block 1.
	 */
	private static String regimeCumulativo(String indRegCum, String receita, String... bloco1) {
		List<String> registros = new ArrayList<String>(EXEMPLO.subList(0, EXEMPLO.indexOf("|M001|0|")));
		registros.set(3, "|0110|2||1|" + indRegCum + "|");
		registros.set(registros.indexOf("|F001|1|"), "|F001|0|");
		registros.addAll(5, List.of("|0500|01012024|04|A|5|3.01.01|RECEITA DE VENDAS|||"));
		registros.addAll(registros.indexOf("|F001|0|") + 1, List.of("|F010|11222333000181|", receita));
		registros.addAll(List.of("|M001|0|",
				"|M200|0,00|0,00|0,00|0,00|0,00|0,00|0,00|6,50|0,00|0,00|6,50|6,50|",
				"|M205|12|810902|6,50|",
				"|M210|51|1000,00|1000,00|0,00|0,00|1000,00|0,6500|||6,50|0,00|0,00|0,00|0,00|6,50|",
				"|M600|0,00|0,00|0,00|0,00|0,00|0,00|0,00|30,00|0,00|0,00|30,00|30,00|",
				"|M605|12|217201|30,00|",
				"|M610|51|1000,00|1000,00|0,00|0,00|1000,00|3,0000|||30,00|0,00|0,00|0,00|0,00|30,00|"));
		registros.addAll(List.of(bloco1));
		return montar(registros);
	}

	@Test
	void receitaDoRegimeCumulativoExigeO1900() throws Exception {
		String f500 = "|F500|1000,00|01|0,00|1000,00|0,6500|6,50|01|0,00|1000,00|3,0000|30,00|55|5102|3.01.01||";
		String f550 = "|F550" + f500.substring(5);
		String r1900 = "|1900|11222333000181|55|001||00|1000,00|1|01|01|5102||3.01.01|";
		String[] mensagens = {"MSG_OBRIGATORIO_1900_F500", "MSG_OBRIGATORIO_1900_F550"};

		// Cash basis (F500) and accrual basis (F550) without 1900: the error goes on 1001 (line 28).
		assertEquals(List.of("MSG_OBRIGATORIO_1900_F500@28"), descrever(importarEValidar(pasta, regimeCumulativo("1", f500, "|1001|1|"), 1000), mensagens));
		assertEquals(List.of("MSG_OBRIGATORIO_1900_F550@28"), descrever(importarEValidar(pasta, regimeCumulativo("2", f550, "|1001|1|"), 1000), mensagens));
		assertEquals(List.of(), descrever(importarEValidar(pasta, regimeCumulativo("1", f500, "|1001|0|", r1900), 1000), mensagens));
		assertEquals(List.of(), descrever(importarEValidar(pasta, regimeCumulativo("2", f550, "|1001|0|", r1900), 1000), mensagens));
	}

	@Test
	void periodoDecaidoSemProcessoReferenciado() throws Exception {
		List<String> registros = new ArrayList<String>(EXEMPLO);
		// The term of January 2019 ended on 31/12/2024: the error goes on 1001 (line 21).
		registros.set(0, "|0000|005|0|||01012019|31012019|EMPRESA EXEMPLO LTDA|11222333000181|SP|3550308||00|2|");

		assertEquals(List.of("MSG_OBRIGATORIO_PROCESSO_TRANSMISSAO_DECADENCIA@21"),
				descrever(importarEValidar(pasta, montar(registros), 1000), RegrasGlobaisEscrituracaoValidaTest.MENSAGENS));
	}
}
