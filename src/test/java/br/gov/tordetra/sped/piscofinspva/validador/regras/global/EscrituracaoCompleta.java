package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import java.util.ArrayList;
import java.util.List;

/**
 * A well-formed bookkeeping file with movement in blocks 0, A, C, M, P and 1, by block, for the
 * tests of the after-all rules of regras/global: a test puts a faulty block in place of one of
 * these. The file of EscrituracaoTeste.montar(juntar(...)).
 */
final class EscrituracaoCompleta {

	/**
	 * In 0900, the values 1000,00 and 2000,00 match the document totals of blocks A and C, and
	 * 3000,00 is their sum. 0145 declares 5000,00, the amount that block P taxes.
	 */
	static final List<String> BLOCO_0 = List.of(
			"|0000|006|0|||01012024|31012024|EMPRESA EXEMPLO LTDA|11222333000181|SP|3550308||00|2|",
			"|0001|0|",
			"|0100|CONTADOR EXEMPLO|12345678909|1SP123456||01001000|RUA EXEMPLO|100||CENTRO|1133334444||contador@exemplo.com.br|3550308|",
			"|0110|1|1|1||",
			"|0140||EMPRESA EXEMPLO LTDA|11222333000181|SP||3550308|||",
			"|0145|1|5000,00|5000,00|||",
			"|0150|P1|FORNECEDOR LTDA|1058|99888777000100|||3550308||RUA A|1||CENTRO|",
			"|0190|UN|UNIDADE|",
			"|0200|IT1|ITEM 1|||UN|00|12345678|||||",
			"|0200|SV1|SERVICO 1|||UN|09||||01.01||",
			"|0500|01012024|04|A|5|CTA1|RECEITAS|||",
			"|0900|1000,00||2000,00||0,00||0,00||0,00||0,00||3000,00|||");

	/**
	 * PIS 16,50 is 1000,00 × 1,65%, and COFINS 76,00 is 1000,00 × 7,6%.
	 */
	static final List<String> BLOCO_A = List.of(
			"|A001|0|",
			"|A010|11222333000181|",
			"|A100|1|0||00|1||123||10012024|10012024|1000,00|0||1000,00|16,50|1000,00|76,00||||",
			"|A170|1|SV1||1000,00||||01|1000,00|1,6500|16,50|01|1000,00|7,6000|76,00|CTA1||");

	/**
	 * The two C170 items of 1000,00 make the C100's 2000,00. PIS 33,00 is 2 × 16,50, and COFINS
	 * 152,00 is 2 × 76,00.
	 */
	static final List<String> BLOCO_C = List.of(
			"|C001|0|",
			"|C010|11222333000181|2|",
			"|C100|1|0|P1|55|00|1|1234|35240111222333000181550010000012341123456784|15012024|15012024|2000,00|0|||2000,00|0|||||||||33,00|152,00|||",
			"|C170|1|IT1||10|UN|1000,00||||5102||||||||||||||01|1000,00|1,6500|||16,50|01|1000,00|7,6000|||76,00|CTA1|",
			"|C170|2|IT1||10|UN|1000,00||||5102||||||||||||||01|1000,00|1,6500|||16,50|01|1000,00|7,6000|||76,00|CTA1|");

	/**
	 * Openings with indicator 1, inserted by juntar between blocks C and M in every file.
	 */
	static final List<String> BLOCOS_D_F_I = List.of("|D001|1|", "|F001|1|", "|I001|1|");

	/**
	 * The base of 3000,00 is A's 1000,00 plus C's 2000,00. 3000,00 × 1,65% = 49,50 and 3000,00 ×
	 * 7,6% = 228,00, and these amounts repeat in M200/M205 and in M600/M605.
	 */
	static final List<String> BLOCO_M = List.of(
			"|M001|0|",
			"|M200|49,50|0,00|0,00|49,50|0,00|0,00|49,50|0,00|0,00|0,00|0,00|49,50|",
			"|M205|08|810902|49,50|",
			"|M210|01|3000,00|3000,00|0,00|0,00|3000,00|1,6500|||49,50|0,00|0,00|||49,50|",
			"|M600|228,00|0,00|0,00|228,00|0,00|0,00|228,00|0,00|0,00|0,00|0,00|228,00|",
			"|M605|08|217201|228,00|",
			"|M610|01|3000,00|3000,00|0,00|0,00|3000,00|7,6000|||228,00|0,00|0,00|||228,00|");

	/**
	 * P100 taxes 5000,00 × 4,5% = 225,00. P200 takes off the 10,00 reduction detailed in P210 and
	 * leaves 215,00.
	 */
	static final List<String> BLOCO_P = List.of(
			"|P001|0|",
			"|P010|11222333000181|",
			"|P100|01012024|31012024|5000,00|00000001|5000,00|0,00|5000,00|4,5000|225,00|||",
			"|P110|06|X1|5000,00||",
			"|P200|012024|225,00|10,00|0,00|215,00|298504|",
			"|P210|0|10,00|01||||");

	/**
	 * These records refer to P1, IT1 and CTA1, all declared in block 0. In 1200, 16,50 − 10,00 =
	 * 6,50, and the 10,00 matches the 1220 credit.
	 */
	static final List<String> BLOCO_1 = List.of(
			"|1001|0|",
			"|1010|0001234567890123456|SECAO JUDICIARIA|01|02||10012024|",
			"|1011|C100||P1|IT1|10012024|100,00|01|100,00|1,6500|1,65|01|100,00|7,6000|7,60|09|100,00|1,6500|1,65|09|100,00|7,6000|7,60|CTA1||DOC|",
			"|1100|122023|01||101|100,00||100,00|0,00|||100,00|0,00|||||100,00|",
			"|1101|P1|IT1|55|1||99|10122023||50,00|1102|01|0|53|50,000|1,6500|0,83|CTA1|||122023|11222333000181|",
			"|1102|0,83|||",
			"|1200|122023|01|16,50|10,00|6,50|0,00|6,50|||31012024|",
			"|1210|11222333000181|01|P1|10122023|1000,00|1000,00|1,6500|||16,50|CTA1||",
			"|1220|112023|01|101|10,00|");

	private EscrituracaoCompleta() {
	}

	/**
	 * The copy into a new ArrayList leaves the immutable List.of constants untouched and gives the
	 * caller a list it can edit. The order of the addAll calls fixes the order of the blocks in
	 * the file.
	 */
	static List<String> juntar(List<String> bloco0, List<String> blocoA, List<String> blocoC, List<String> blocoM, List<String> blocoP, List<String> bloco1) {
		List<String> registros = new ArrayList<String>(bloco0);
		registros.addAll(blocoA);
		registros.addAll(blocoC);
		registros.addAll(BLOCOS_D_F_I);
		registros.addAll(blocoM);
		registros.addAll(blocoP);
		registros.addAll(bloco1);
		return registros;
	}

	static List<String> registros() {
		return juntar(BLOCO_0, BLOCO_A, BLOCO_C, BLOCO_M, BLOCO_P, BLOCO_1);
	}
}
