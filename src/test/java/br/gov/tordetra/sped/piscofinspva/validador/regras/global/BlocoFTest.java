/*
 * Turns the well-formed file into one of a cash-basis company and checks the block F after-all
 * rules on the F500 revenue and its F525 breakdown. A further case keeps the default regime, where
 * an F525 is out of place.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import static br.gov.tordetra.sped.piscofinspva.validador.regras.global.DocumentosTeste.BOM;
import static br.gov.tordetra.sped.piscofinspva.validador.regras.global.DocumentosTeste.em;
import static br.gov.tordetra.sped.piscofinspva.validador.regras.global.DocumentosTeste.inserirDepois;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.descrever;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importarEValidar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The after-all rules of block F: the CSTs of the revenue of the cash basis (F500) and its
 * composition (F525).
 */
class BlocoFTest {

	/**
	 * Anchor for the inserted records, and the line where the findings about the block as a whole
	 * land.
	 */
	private static final String F010 = "|F010|11222333000181|";

	/**
	 * A consistent F500 with CST 01 for both taxes, used where only the F525 records are under
	 * test.
	 */
	private static final String F500 = "|F500|1000,00|01|0,00|1000,00|0,6500|6,50|01|0,00|1000,00|3,0000|30,00|55|5102|3.01.01||";

	@TempDir
	static Path pasta;

	/**
	 * The well-formed file turned into one of a company of the cumulative regime on the cash basis
	 * (0110), without documents in blocks C and D and with the given records under F010.
	 */
	private static List<String> regimeDeCaixa(String... registrosF) {
		// Walks BOM once: it rewrites 0110, marks C001 and D001 as blocks without movement and
		// drops each document record the regex names, copying everything else in order.
		List<String> registros = new ArrayList<String>();
		for (String registro : BOM) {
			if (registro.startsWith("|0110|")) {
				registros.add("|0110|2||1|1|");
			} else if (registro.startsWith("|C001|") || registro.startsWith("|D001|")) {
				// substring(0, 6) keeps the record tag, so "|C001|0|" becomes "|C001|1|".
				registros.add(registro.substring(0, 6) + "1|");
			} else if (!registro.matches("\\|(C010|C100|C170|D010|D100|D101|D105|F100)\\|.*")) {
				registros.add(registro);
			}
		}
		// F010 passes the filter, so the given records go right after it.
		return inserirDepois(registros, F010, registrosF);
	}

	@Test
	void receitaDeCaixaComCstsDiferentesESemComposicaoEhApontada() throws Exception {
		// PIS CST 01 and COFINS CST 02 on the same revenue, with no F525 after it.
		String f500 = "|F500|1000,00|01|0,00|1000,00|0,6500|6,50|02|0,00|1000,00|3,0000|30,00|55|5102|3.01.01||";
		String arquivo = montar(regimeDeCaixa(f500));

		List<String> descricoes = descrever(importarEValidar(pasta, arquivo, 100));

		assertTrue(descricoes.containsAll(List.of(em("MSG_CONSISTE_CST", arquivo, f500), em("MSG_F525_AUSENTE", arquivo, F010))), descricoes::toString);
	}

	@Test
	void composicaoDaReceitaDeveSomarAReceitaRecebida() throws Exception {
		// A receipt of 1000,00 detailed in two items that add up to 900,00.
		String primeiroItem = "|F525|1000,00|01|11222333000181|10|P001|600,00|01|01||3.01.01|";
		// The items add up to 600,00 + 300,00 = 900,00 against the 1000,00 of the F500. The detail
		// message lands on the first F525 and the total message on F010.
		String arquivo = montar(regimeDeCaixa(F500, primeiroItem, "|F525|1000,00|01|11222333000181|10|P001|300,00|01|01||3.01.01|"));

		List<String> descricoes = descrever(importarEValidar(pasta, arquivo, 100));

		assertTrue(descricoes.containsAll(List.of(em("MSG_VALIDA_VL_REC_DET", arquivo, primeiroItem), em("MSG_VALIDA_VL_REC", arquivo, F010))),
				descricoes::toString);
		// With F525 records present, the missing-composition message must not appear.
		assertFalse(descricoes.contains(em("MSG_F525_AUSENTE", arquivo, F010)), descricoes::toString);
	}

	@Test
	void composicaoSemReceitaDeCaixaNaoDeveExistir() throws Exception {
		String f525 = "|F525|200,00|01|33444555000181||P001|200,00|01|01||3.01.01|";
		// BOM keeps its own 0110, so this F525 after the F100 has no cash-basis revenue to detail.
		String arquivo = montar(inserirDepois(BOM, "|F100|", f525));

		List<String> descricoes = descrever(importarEValidar(pasta, arquivo, 100));

		assertTrue(descricoes.contains(em("MSG_NAO_DEVE_EXISTIR_F525", arquivo, f525)), descricoes::toString);
	}
}
