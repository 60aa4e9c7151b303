/*
 * Builds a file of block C, D and F documents, each at a chosen PIS and COFINS rate, and checks
 * which rate messages descrever reports for the selected ids. The c170, c170PorUnidade, c100 and
 * f100 helpers turn a CST and rate pair into a full record. Most faulty records draw one message
 * for PIS and one for COFINS. The surrounding records come from EXEMPLO, so the places after @
 * depend on how many records it supplies before and after the inserted ones.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.EXEMPLO;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.descrever;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importarEValidar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertEquals;

import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rate of PIS (first) and COFINS (second) against the one its CST requires: a basic rate, or
 * one of the rates of the reference tables (medicines 2,1000 and 9,9000; tax substitution 0,6500
 * and 3,0000; presumed credit of soybeans 0,8250 and 3,8000; gasoline 141,1000 and 651,4000 per
 * cubic metre, liquefied gas 119,4000 and 551,4000 per tonne). The legal entity is a trading
 * company (0000.IND_ATIV 2).
 */
class RegrasAliquotaTest {

	/**
	 * Shared by the class because the field is static.
	 */
	@TempDir
	static Path pasta;

	/**
	 * The value columns are the rate with its last two digits cut off, which works because the
	 * base is 100,00. For example, "2,1000" becomes "2,10", which is 100,00 × 2,10%. The rates
	 * must therefore be written with four decimals.
	 */
	private static String c170(int item, String cfop, String cst, String aliqPis, String aliqCofins) {
		return "|C170|" + item + "|CAD||1|UN|100,00||||" + cfop + "||||||||||||||" + cst + "|100,00|" + aliqPis + "|||"
				+ aliqPis.substring(0, aliqPis.length() - 2) + "|" + cst + "|100,00|" + aliqCofins + "|||"
				+ aliqCofins.substring(0, aliqCofins.length() - 2) + "|CTA1|";
	}

	/** An item of gasoline at a rate per cubic metre, one cubic metre. */
	private static String c170PorUnidade(int item, String aliqPis, String aliqCofins) {
		// For a quantity of 1,000 unit, the contribution equals the rate. Cutting two digits turns
		// "141,1000" into "141,10". The CST is fixed at 03 and the CFOP at 5102.
		return "|C170|" + item + "|GAS||1|UN|100,00||||5102||||||||||||||03|||1,000|" + aliqPis + "|"
				+ aliqPis.substring(0, aliqPis.length() - 2) + "|03|||1,000|" + aliqCofins + "|"
				+ aliqCofins.substring(0, aliqCofins.length() - 2) + "|CTA1|";
	}

	/**
	 * indOper and indEmit choose between an outgoing document of the company ("1","0") and an
	 * incoming one from P1 ("0","1"). numDoc keeps the two documents apart.
	 */
	private static String c100(String indOper, String indEmit, String numDoc) {
		return "|C100|" + indOper + "|" + indEmit + "|P1|55|00|1|" + numDoc + "||15012024|15012024|100,00|0||||0|||||||||||||";
	}

	/**
	 * The base and contribution columns are fixed, at 1,0000 and 1,00, whatever rate is given.
	 * Only the CST and rates vary between calls.
	 */
	private static String f100(String indOper, String cst, String aliqPis, String aliqCofins) {
		return "|F100|" + indOper + "|P1|CAD|15012024|100,00|" + cst + "|1,0000|" + aliqPis + "|1,00|" + cst + "|1,0000|" + aliqCofins
				+ "|1,00||0|CTA1||OPERACAO|";
	}

	/**
	 * The records expected to pass are these. Medicines: CST 02 at 2,1000/9,9000. Gasoline per
	 * unit: 141,1000/651,4000. Basic credit: CST 50 at 1,6500/7,6000 and at 2,1000/9,9000.
	 * Presumed credit: CST 60 at 0,8250/3,8000. Freight: the first D101 and the D105. F100 per
	 * unit: 141,1000/651,4000 and 119,4000/551,4000.
	 */
	@Test
	void aliquotaIncompativelComCstOuProduto() throws Exception {
		// Copies the first five EXEMPLO records. The participant, unit and two items, CAD and GAS,
		// come right after them, before EXEMPLO's sixth record.
		List<String> linhas = new ArrayList<String>(EXEMPLO.subList(0, 5));
		// The records marked with a trailing number are the ones expected to draw a message.
		linhas.addAll(List.of(
				"|0150|P1|FORNECEDOR LTDA|01058|99888777000100|||3550308||RUA A|1||CENTRO|",
				"|0190|UN|UNIDADE|",
				"|0200|CAD|CADEIRA|||UN|00|94017900|||||",
				"|0200|GAS|GASOLINA|||UN|00|27101259|||||",
				EXEMPLO.get(5),
				"|C001|0|",
				"|C010|11222333000181|2|",
				c100("1", "0", "1"),
				c170(1, "5102", "02", "2,1000", "9,9000"),
				c170(2, "5102", "02", "3,0000", "12,0000"), // 17
				c170(3, "5102", "05", "0,6500", "3,0000"), // 18
				c170(4, "6106", "05", "1,0000", "4,0000"), // 19
				c170PorUnidade(5, "141,1000", "651,4000"),
				c170PorUnidade(6, "100,0000", "500,0000"), // 21
				c100("0", "1", "2"),
				c170(1, "1102", "50", "1,6500", "7,6000"),
				c170(2, "1102", "50", "2,1000", "9,9000"),
				c170(3, "1102", "50", "1,0000", "5,0000"), // 25
				c170(4, "1101", "60", "0,8250", "3,8000"),
				c170(5, "1101", "60", "0,5000", "2,0000"), // 27
				"|D001|0|",
				"|D010|11222333000181|",
				"|D100|0|1|P1|57|00|1||1||15012024|15012024|0||100,00||1|100,00||||||",
				"|D101|2|100,00|50|07|100,00|1,6500|1,65|CTA1|",
				"|D101|0|100,00|50|07|100,00|2,0000|2,00|CTA1|", // 33
				"|D105|0|100,00|50|07|100,00|7,6000|7,60|CTA1|",
				"|F001|0|",
				"|F010|11222333000181|",
				f100("0", "50", "141,1000", "651,4000"),
				f100("0", "50", "9,0000", "9,0000"), // 39
				f100("1", "03", "119,4000", "551,4000"),
				f100("1", "03", "5,0000", "5,0000"))); // 41
		// EXEMPLO's records from the tenth onward close the file. Records six to nine are left
		// out, and the block C, D and F records built here stand in their place.
		linhas.addAll(EXEMPLO.subList(9, EXEMPLO.size()));
		// The resulting messages are compared in order. Pairs for the same record sit side by
		// side.
		ResultadoValidacao resultado = importarEValidar(pasta, montar(linhas), 1000);

		// The D101 at 2,0000 with the nature of freight 0 draws a single message, not a pair.
		// Every other faulty record yields one entry for PIS and one for COFINS.
		assertEquals(List.of(
				"MSG_ALIQ_DIFERENCIADA_CONTRIBUICAO@17", "MSG_ALIQ_DIFERENCIADA_CONTRIBUICAO@17",
				"MSG_ALIQ_SUBST_TRIBUTARIA@18", "MSG_ALIQ_SUBST_TRIBUTARIA@18",
				"MSG_ALIQ_SUBST_TRIBUTARIA_7001_V1@19", "MSG_ALIQ_SUBST_TRIBUTARIA_7001_V1@19",
				"MSG_ALIQ_QUANT_4004V1@21", "MSG_ALIQ_QUANT_4004V1@21",
				"MSG_ALIQ_CREDITO_BASICO@25", "MSG_ALIQ_CREDITO_BASICO@25",
				"MSG_ALIQ_CREDITO_PRESUMIDO@27", "MSG_ALIQ_CREDITO_PRESUMIDO@27",
				"MSG_NAT_FRT_ALIQ@33",
				"MSG_ALIQ_HIBRIDA_CREDITO@39", "MSG_ALIQ_HIBRIDA_CREDITO@39",
				"MSG_ALIQ_QUANT_F100@41", "MSG_ALIQ_QUANT_F100@41"),
				descrever(resultado, "MSG_ALIQ_CREDITO_BASICO", "MSG_ALIQ_CREDITO_PRESUMIDO", "MSG_ALIQ_DIFERENCIADA_CONTRIBUICAO",
						"MSG_ALIQ_HIBRIDA_CREDITO", "MSG_ALIQ_SUBST_TRIBUTARIA", "MSG_ALIQ_SUBST_TRIBUTARIA_7001_V1", "MSG_ALIQ_QUANT_4004V1",
						"MSG_ALIQ_QUANT_F100", "MSG_NAT_FRT_ALIQ"));
	}
}
