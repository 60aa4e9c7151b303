/*
 * Two tests on CNPJ, CPF and state registration checks. The first imports and validates a file,
 * then filters the result to six messages. One of them, MSG_VALIDA_CNPJ_SUCED_CNPJ_0000, is
 * expected not to appear. The second only imports into a new Escrituracao and expects the state
 * registration and the successor CNPJ to be reported at that stage.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.descrever;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.exemploCom;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importarEValidar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertEquals;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * CNPJ, CPF and state registration: check digits, the root of the company's CNPJ, and which
 * of them a participant of Brazil or abroad gives.
 */
class RegrasCnpjCpfIeTest {

	@TempDir
	static Path pasta;

	@Test
	void documentosDosEstabelecimentosEParticipantes() throws Exception {
		// E3's CNPJ has the root 99888777 rather than the 11222333 of the other establishments. P2
		// gives both a CNPJ and a CPF, and this is reported twice. P3, abroad with no documents,
		// passes, while P4, abroad with a CNPJ, is reported. The C191 numbers at @21 and @22
		// differ from their neighbours only in the last digits, so the check digits alone decide
		// them.
		ResultadoValidacao resultado = importarEValidar(pasta, montar(exemploCom(
				"|0140|E1|EMPRESA EXEMPLO LTDA|11222333000181|SP||3550308|||",
				"|0140|E2|FILIAL|11222333000262|SP|110222336115|3550308|||",
				"|0140|E3|OUTRA|99888777000100|SP||3550308|||", // 7: another company
				"|0150|P1|BRASIL|1058|99888777000100|||3550308||RUA A|1||CENTRO|",
				"|0150|P2|AMBOS|1058|44555666000181|12345678909||3550308||RUA B|2||CENTRO|", // 9
				"|0150|P3|EXTERIOR|0639||||||RUA C|3||CENTRO|",
				"|0150|P4|EXTERIOR CNPJ|0639|44555666000181|||||RUA D|4||CENTRO|", // 11
				"|0190|UN|UNIDADE|",
				"|0200|IT1|ITEM 1|||UN|00|12345678|||||",
				"|C001|0|",
				"|C010|11222333000181|1|",
				"|C190|55|01012024|31012024|IT1|||300,00|",
				"|C191|12345678909|70|1102|100,00||100,00|1,6500|||1,65|CTA1|",
				"|C191|12345678900|70|1102|100,00||100,00|1,6500|||1,65|CTA1|", // 21
				"|C191|99888777000101|70|1102|100,00||100,00|1,6500|||1,65|CTA1|", // 22
				"|C195|99888777000100|70|1102|300,00||300,00|7,6000|||22,80|CTA1|",
				"|1001|0|",
				"|1100|122023|02|99888777000100|101|100,00||100,00|0,00|||100,00|||||||")), 100);

		// The last 1100 names another company's CNPJ as successor. MSG_VALIDA_CNPJ_SUCED_CNPJ_0000
		// is in the filter but not in the expected list, so that case must not raise it.
		assertEquals(List.of("MSG_VALIDA_CNPJ_BASE@7", "MSG_OBRIGATORIO_CPF_BRA@9", "MSG_OBRIGATORIO_CPF_BRA@9", "MSG_NAO_PREENCHER_BRA@11",
				"MSG_VALIDA_CPF@21", "MSG_VALIDA_CNPJ@22"),
				descrever(resultado, "MSG_VALIDA_CNPJ_BASE", "MSG_OBRIGATORIO_CPF_BRA", "MSG_NAO_PREENCHER_BRA", "MSG_VALIDA_CPF", "MSG_VALIDA_CNPJ",
						"MSG_VALIDA_CNPJ_SUCED_CNPJ_0000"));
	}

	/**
	 * The state registration and the successor's CNPJ are checked at import, which rejects them.
	 */
	@Test
	void importacaoRejeitaInscricaoEstadualEReceptoraDaPropriaEmpresa() throws Exception {
		// The E2 registration differs from the first test's only in its last digit, and the
		// successor CNPJ 11222333000262 shares the root of the company's own CNPJ.
		ResultadoValidacao resultado = importar(pasta, montar(exemploCom(
				"|0140|E1|EMPRESA EXEMPLO LTDA|11222333000181|SP||3550308|||",
				"|0140|E2|FILIAL|11222333000262|SP|110222336116|3550308|||", // 6
				"|1001|0|",
				"|1100|122023|02|11222333000262|101|100,00||100,00|0,00|||100,00|||||||")), new Escrituracao(), 100); // 23

		// Both messages come from import alone; no validation step runs in this test.
		assertEquals(List.of("MSG_VALIDA_IE@6", "MSG_VALIDA_CNPJ_SUCED_CNPJ_0000@23"), descrever(resultado, "MSG_VALIDA_IE", "MSG_VALIDA_CNPJ_SUCED_CNPJ_0000"));
	}
}
