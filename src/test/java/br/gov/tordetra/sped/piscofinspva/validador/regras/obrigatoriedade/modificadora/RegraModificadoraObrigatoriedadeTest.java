package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade.modificadora;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.descrever;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.exemploCom;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importarEValidar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The obligation modifiers attached to the documents of block C, through the validation: the
 * fields and child records a document's situation or model forbids, relaxes or requires, each
 * reported with the modifier's text, and only within the document that set it.
 */
class RegraModificadoraObrigatoriedadeTest {

	private static final String[] CADASTROS = {
			"|0150|PART01|CLIENTE|1058|11444777000161|||3550308||RUA|1||CENTRO|",
			"|0190|UN|UNIDADE|",
			"|0200|ITEM1|PRODUTO|||UN|00|12345678|||||",
			"|C001|0|",
			"|C010|11222333000181|2|" };

	/** An NF-e (line 14 when first); its date, value, payment and participant are in fields 10, 12, 13 and 4. */
	private static final String NFE = "|C100|1|0|PART01|55|00|1|123|35240111222333000181550010000001231123456780|15012024|15012024|100,00|0|||100,00|9|||||||||1,65|7,60|||";

	private static final String ITEM = "|C170|1|ITEM1||1|UN|100,00||0|000|5102||||||||||||||01|100,00|1,65|||1,65|01|100,00|7,60|||7,60|3.01|";

	@TempDir
	static Path pasta;

	@Test
	void documentoCanceladoProibeCamposEFilhosSomenteNoProprioDocumento() throws Exception {
		// Cancelled NF-e with its participant and a malformed date (both forbidden), without value
		// and payment (no longer required), with an item; then an NF-e without its date.
		String cancelada = "|C100|1|0|PART01|55|02|1|123|35240111222333000181550010000001231123456780|99999999||||||||||||||||||||";
		String semData = NFE.replace("|123|35240111222333000181550010000001231123456780|15012024|", "|125|35240111222333000181550010000001251123456785||");
		List<String> encontradas = descrever(importarEValidar(pasta, montar(exemploCom(CADASTROS[0], CADASTROS[1], CADASTROS[2], CADASTROS[3], CADASTROS[4], cancelada, ITEM, semData, ITEM)), 100));

		assertEquals(2, encontradas.stream().filter("MSG_NOTA_FISCAL_CANCELADA@14"::equals).count(), encontradas::toString);
		assertTrue(encontradas.contains("MSG_NOTA_FISCAL_CANCELADA@15"), encontradas::toString);
		assertFalse(encontradas.contains("MSG_CAMPO_OBRIGATORIO@14"), encontradas::toString);
		// The forbidden date is not checked as a date.
		assertFalse(encontradas.contains("MSG_DATA_VALIDA@14"), encontradas::toString);
		assertEquals(List.of("MSG_CAMPO_OBRIGATORIO@16"), obrigatoriedade(encontradas, "@16", "@17"));
	}

	@Test
	void documentoComplementarENfceDispensamOuExigemConformeOModificador() throws Exception {
		// Complementary NF-e without value and payment, with an item of CST 01 without item code;
		// a complementary NF-e without items; an NFC-e without participant (relaxed), payment (still
		// required, in the layout's text) and C175.
		String complementar = NFE.replace("|55|00|", "|55|06|").replace("|100,00|0|", "|||");
		String semCodigo = ITEM.replace("|ITEM1|", "||");
		String complementarSemItens = NFE.replace("|55|00|1|123|35240111222333000181550010000001231123456780|", "|55|06|1|125|35240111222333000181550010000001251123456785|");
		String nfce = NFE.replace("|PART01|55|00|1|123|35240111222333000181550010000001231123456780|", "||65|00|1|126|35240111222333000181650010000001261123456785|").replace("|100,00|0|", "|100,00||");
		List<String> encontradas = descrever(importarEValidar(pasta, montar(exemploCom(CADASTROS[0], CADASTROS[1], CADASTROS[2], CADASTROS[3], CADASTROS[4], complementar, semCodigo, complementarSemItens, nfce)), 100));

		assertEquals(List.of("MSG_NOTA_FISCAL_COMPLEMENTAR_ESP_CST@15", "MSG_CAMPO_OBRIGATORIO@17", "MSG_NFE_CONSUMIDOR@17"), obrigatoriedade(encontradas, "@14", "@15", "@16", "@17"));
	}

	/**
	 * The obligation faults (of a field or a record, in the layout's or a modifier's text) found on
	 * the given lines.
	 */
	private static List<String> obrigatoriedade(List<String> encontradas, String... linhas) {
		List<String> mensagens = List.of("MSG_CAMPO_OBRIGATORIO@", "MSG_REGISTRO_", "MSG_NOTA_FISCAL_", "MSG_NFE_CONSUMIDOR@", "MSG_DATA_VALIDA@");
		return encontradas.stream().filter(d -> mensagens.stream().anyMatch(d::startsWith) && Arrays.stream(linhas).anyMatch(d::endsWith)).toList();
	}
}
