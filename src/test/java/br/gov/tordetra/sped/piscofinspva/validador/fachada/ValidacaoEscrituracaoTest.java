/*
 * Imports and then validates bookkeeping files through the shared helper. It checks that the
 * README example passes, and that a file with no movement is refused unless block M or 1 carries a
 * value. It also checks that each record rule reports its message at the line noted beside
 * COM_ERROS, and that passing the error limit ends the run with an exception. COM_ERROS is built
 * once from the example with records for blocks 0, A, C, D, F, M and 1, and the last two tests
 * share it.
 */
package br.gov.tordetra.sped.piscofinspva.validador.fachada;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.EXEMPLO;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.descrever;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.exemploCom;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importarEValidar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The validation job through FachadaValidador, after the import of the same file.
 */
class ValidacaoEscrituracaoTest {

	/**
	 * Blocks 0, A, C, D, F, M and 1 with movement, well-formed but for the records whose comment
	 * gives their line and mistake.
	 */
	private static final String COM_ERROS = montar(exemploCom(
			"|0150|P1|FORNECEDOR LTDA|1058|99888777000100|||3550308||RUA A|1||CENTRO|",
			"|0150|P2|PARTICIPANTE|1058|44555666000181|12345678909||3550308||RUA B|2||CENTRO|", // 7: CNPJ and CPF
			"|0190|UN|UNIDADE|",
			"|0200|IT1|ITEM 1|||UN|00|12345678|||||",
			"|A001|0|",
			"|A010|11222333000181|",
			"|A100|1|0||00|1||123||10012024|10012024|1000,00|0||1000,00|16,50|1000,00|76,00||||",
			"|A170|1|IT1||1000,00||||01|1000,00|1,6500|16,50|01|1000,00|7,6000|76,00|CTA1||",
			"|A100|0|1|P1|00|1||124||10012024|10012024|1000,00|0||1000,00|16,50|1000,00|76,00||||",
			"|A170|1|IT1||1000,00||||50|1000,00|1,6500|16,50|50|1000,00|7,6000|76,00|CTA1||", // 16: credit without its nature and origin
			"|C001|0|",
			"|C010|11222333000181|2|",
			"|C100|1|0|P1|55|00|1|1234|35240111222333000181550010000012341123456784|15012024|15012024|2000,00|0||||0|||||||||33,00|152,00|||",
			"|C170|1|IT1||10|UN|1000,00||||5102||||||||||||||01|1000,00|1,6500|||16,50|01|1000,00|7,6000|||76,00|CTA1|",
			"|C170|2|IT1||10|UN|1000,00||||5102||||||||||||||50|1000,00|1,6500|||16,50|50|1000,00|7,6000|||76,00|CTA1|", // 22: credit CST on a sale
			"|D001|0|",
			"|D010|11222333000181|",
			"|D100|0|1|P1|57|00|1||123|35240199888777000100570010000001231123456784|10012024|15012024|||100,00|0,00|0|100,00|0,00|0,00|0,00|||",
			"|D101|1|100,00|50|14|100,00|1,6500|1,65|CTA1|", // 27: credit on a freight of nature 1
			"|D105|0|100,00|50|14|100,00|7,6000|7,60|CTA1|",
			"|F001|0|",
			"|F010|11222333000181|",
			"|F100|0|P1||15012024|100,00|50|100,00|1,6500|1,65|50|100,00|7,6000|7,60|13|0|CTA1||DESPESA|",
			"|F100|0|||15012024|100,00|50|100,00|1,6500|1,65|50|100,00|7,6000|7,60|13|0|CTA1||DESPESA|", // 33: no participant
			"|M100|101|0|1000,00|1,6500|||16,50|0,00|0,00|0,00|16,50|0|16,50|0,00|",
			"|M105|13|50|1000,00||1000,00|1000,00||||", // 39: nature 13 without its description
			"|M200|16,50|16,50|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|",
			"|M210|01|1000,00|1000,00|0,00|0,00|1000,00|1,6500|||16,50|0,00|0,00|||15,00|", // 41: 16,50 due
			"|1001|0|",
			"|1100|022024|01||101|100,00||100,00|0,00|||100,00|||||||")); // 45: after the period

	/**
	 * Static, so one directory serves every test of the class.
	 */
	@TempDir
	static Path pasta;

	@Test
	void exemploDoReadmeEhValido() throws Exception {
		String arquivo = Files.readString(Path.of("exemplo", "escrituracao-exemplo.txt"), StandardCharsets.ISO_8859_1);
		// Ties the README file to the builder: the example must equal montar(exemploCom(...)) with
		// one 0120 record added, so a change to either the file or the helpers breaks this
		// assertion first.
		assertEquals(arquivo, montar(exemploCom("|0120|012024||")));

		ResultadoValidacao resultado = importarEValidar(pasta, arquivo, 100);

		assertTrue(resultado.isValido(), () -> descrever(resultado).toString());
		// A valid result must also carry a session.
		assertTrue(resultado.getSessao() != null);
	}

	@Test
	void blocosSemMovimentoSoComValorNoBlocoMOuNo1() throws Exception {
		// Every field is zero except the last one.
		String m600ComValor = "|M600|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|5,00|";
		assertFalse(descrever(importarEValidar(pasta, montar(exemploCom(m600ComValor)), 100)).contains("MSG_TODOS_BLOCOS_SEM_MOVIMENTO@2"));
		// Without the 0120 that dispenses its month nor a value, a file with no movement at all is an error.
		assertTrue(descrever(importarEValidar(pasta, montar(EXEMPLO), 100)).contains("MSG_TODOS_BLOCOS_SEM_MOVIMENTO@2"));
	}

	@Test
	void regrasDosRegistrosApontamCadaErroNaSuaLinha() throws Exception {
		// A limit of 100 leaves room for the 14 expected findings and whatever else the rules
		// report.
		ResultadoValidacao resultado = importarEValidar(pasta, COM_ERROS, 100);

		// Listed in file order, and duplicates are kept: assertEquals on lists compares count and
		// order, so a rule that stops reporting the same line twice fails the test.
		List<String> esperadas = List.of("MSG_OBRIGATORIO_CPF_BRA@7", "MSG_OBRIGATORIO_CPF_BRA@7",
				"MSG_OBRIGATORIO_IND_ORIG_CRED@16", "MSG_OBRIGATORIO_NAT_BC_CRED@16",
				"MSG_COMPATIBILIDADE_CFOP_SAIDA_CST@22", "MSG_COMPATIBILIDADE_CFOP_SAIDA_CST@22", "MSG_CST_OPER_CONT@22", "MSG_CST_OPER_CONT@22",
				"MSG_CST_NAT_FRT_7003V3@27",
				"MSG_OBRIGATORIO_COD_PART@33", "MSG_OBRIGATORIO_PARA_ENTRADA@33",
				"MSG_OBRIGATORIO_DESC_CRED@39",
				"MSG_VL_CONT_PER@41",
				"MSG_MES_ANO_MENOR_IGUAL_DT_FIN_0000@45");
		// descrever, given codes, keeps only findings with those codes. The codes come from
		// esperadas by cutting each entry at '@', so "MSG_VL_CONT_PER@41" becomes
		// "MSG_VL_CONT_PER".
		assertFalse(resultado.isValido());
		// Only these messages: the after-all rules may add findings of their own.
		assertEquals(esperadas, descrever(resultado, esperadas.stream().map(d -> d.substring(0, d.indexOf('@'))).toArray(String[]::new)));
	}

	@Test
	void passarDoMaximoDeErrosEncerraAValidacao() {
		// With a limit of 3, the 14 findings expected from COM_ERROS pass it. Validation then
		// throws ExcecaoMaximoInconsistenciasUltrapassado instead of returning a result, unlike
		// the import limit in ImportacaoEscrituracaoTest, which returns a result.
		assertThrows(ExcecaoMaximoInconsistenciasUltrapassado.class, () -> importarEValidar(pasta, COM_ERROS, 3));
	}
}
