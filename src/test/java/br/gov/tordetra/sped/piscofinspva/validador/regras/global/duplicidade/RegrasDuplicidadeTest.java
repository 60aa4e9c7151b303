/*
 * Builds one bookkeeping file that repeats records under the same parent and checks that exactly
 * the repeats are reported as MSG_DUPLICIDADE_NO_REGISTRO. The file is the first five EXEMPLO
 * lines, then block 0, C and D records written for the case, then the tail of EXEMPLO. The helpers
 * c100 and d300 fix every field except the ones a case varies. The expected entries are
 * identifier@line strings, and they match the trailing numbers in the list.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.duplicidade;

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
 * Records repeated under the same parent: by the key fields of the layout, by the key of the
 * issuer's documents, and by overlapping intervals (of dates, or of document numbers).
 */
class RegrasDuplicidadeTest {

	/**
	 * Static, so JUnit fills this directory once and every test in the class shares it.
	 */
	@TempDir
	static Path pasta;

	/**
	 * Only the issuer indicator, the participant and the document number vary, so two calls with
	 * equal arguments give C100 records with equal keys.
	 */
	private static String c100(String indEmit, String codPart, String numDoc) {
		return "|C100|0|" + indEmit + "|" + codPart + "|55|00|1|" + numDoc + "||15012024|15012024|100,00|0||||0|||||||||||||";
	}

	/**
	 * Only the first and last document numbers vary, so just the ranges differ from one D300 to
	 * the next.
	 */
	private static String d300(String numDocIni, String numDocFin) {
		return "|D300|13|1||" + numDocIni + "|" + numDocFin + "|5357|15012024|100,00||01|100,00|1,6500|1,65|01|100,00|7,6000|7,60|CTA1|";
	}

	@Test
	void registrosRepetidosNoMesmoPai() throws Exception {
		List<String> linhas = new ArrayList<String>(EXEMPLO.subList(0, 5));
		// With issuer 0, number 1 repeats for P2 and is reported; with issuer 1, P1 and P2 each
		// keep their own number 1 and only the second P1 is reported. The P1 repeated under the
		// branch 0140 is not expected, since it is under another parent.
		linhas.addAll(List.of(
				"|0150|P1|FORNECEDOR LTDA|01058|99888777000100|||3550308||RUA A|1||CENTRO|",
				"|0150|P2|OUTRO FORNECEDOR LTDA|01058|99888777000100|||3550308||RUA A|1||CENTRO|",
				"|0150|P1|FORNECEDOR REPETIDO LTDA|01058|99888777000100|||3550308||RUA A|1||CENTRO|", // 8
				"|0190|UN|UNIDADE|",
				"|0200|CAD|CADEIRA|||UN|00|94017900|||||",
				"|0205|CADEIRA ANTIGA|01012023|30062023||",
				"|0205|CADEIRA VELHA|01072023|31122023||",
				"|0205|CADEIRA DE BALANCO|15122023|10012024||", // 13
				"|0140||EMPRESA EXEMPLO FILIAL 2|11222333000262|SP||3550308|||",
				"|0150|P1|FORNECEDOR LTDA|01058|99888777000100|||3550308||RUA A|1||CENTRO|",
				EXEMPLO.get(5),
				"|C001|0|",
				"|C010|11222333000181|2|",
				c100("0", "P1", "1"),
				c100("0", "P2", "1"), // 22
				c100("1", "P1", "1"),
				c100("1", "P2", "1"),
				c100("1", "P1", "1"), // 25
				"|C180|65|01012024|31012024|CAD|94017900||100,00|",
				"|C180|65|01012024|31012024|CAD|94017900||100,00|", // 27
				"|D001|0|",
				"|D010|11222333000181|",
				d300("1", "10"),
				d300("11", "20"), // 32
				d300("15", "30"))); // 33
		// EXEMPLO entries at indices 6 and 7 are not appended; index 5 was already placed after
		// the branch.
		linhas.addAll(EXEMPLO.subList(8, EXEMPLO.size()));

		// Only MSG_DUPLICIDADE_NO_REGISTRO entries are compared, so other messages the file raises
		// do not affect the result.
		assertEquals(List.of("MSG_DUPLICIDADE_NO_REGISTRO@8", "MSG_DUPLICIDADE_NO_REGISTRO@12", "MSG_DUPLICIDADE_NO_REGISTRO@13",
				"MSG_DUPLICIDADE_NO_REGISTRO@22", "MSG_DUPLICIDADE_NO_REGISTRO@25", "MSG_DUPLICIDADE_NO_REGISTRO@27",
				"MSG_DUPLICIDADE_NO_REGISTRO@32", "MSG_DUPLICIDADE_NO_REGISTRO@33"),
				descrever(importarEValidar(pasta, montar(linhas), 1000), "MSG_DUPLICIDADE_NO_REGISTRO"));
	}
}
