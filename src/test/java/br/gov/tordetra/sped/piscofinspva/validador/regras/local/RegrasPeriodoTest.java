package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.descrever;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.exemploCom;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importarEValidar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertEquals;

import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Dates and months against the period of 0000 (January 2024): the bounds themselves pass.
 */
class RegrasPeriodoTest {

	@TempDir
	static Path pasta;

	@Test
	void datasEMesesForaDoPeriodo() throws Exception {
		// exemploCom slots the 0111 before 0140, which pushes every later record down one line
		// compared with the plain EXEMPLO layout.
		ResultadoValidacao resultado = importarEValidar(pasta, montar(exemploCom(
				"|0110|1|2|1||", // apportioned credit: the period of C180 is checked
				"|0111|1000,00|0,00|0,00|0,00|1000,00|",
				"|0190|UN|UNIDADE|",
				"|0200|IT1|ITEM 1|||UN|00|12345678|||||",
				"|C001|0|",
				"|C010|11222333000181|1|",
				"|C180|55|01012024|31012024|IT1|||100,00|",
				"|C181|01|5102|100,00||100,00|1,6500|||1,65|CTA1|",
				"|C185|01|5102|100,00||100,00|7,6000|||7,60|CTA1|",
				"|C180|55|31122023|01022024|IT1|||100,00|", // 17
				"|C181|01|5102|100,00||100,00|1,6500|||1,65|CTA1|",
				"|C185|01|5102|100,00||100,00|7,6000|||7,60|CTA1|",
				"|F001|0|",
				"|F010|11222333000181|",
				"|F100|2|||31012024|100,00|04||||04||||||CTA1||RECEITA|",
				"|F100|2|||01022024|100,00|04||||04||||||CTA1||RECEITA|", // 26
				"|1001|0|",
				"|1100|122002|01||101|100,00||100,00|0,00|||100,00|||||||",
				"|1100|112002|01||101|100,00||100,00|0,00|||100,00|||||||", // 36: before 12/2002
				"|1100|012024|01||101|100,00||100,00|0,00|||100,00|||||||",
				"|1100|022024|01||101|100,00||100,00|0,00|||100,00|||||||", // 38
				"|1100|132023|01||101|100,00||100,00|0,00|||100,00|||||||")), 100); // 39: month 13

		assertEquals(List.of(
				"MSG_DATA_DENTRO_PERIODO_ESCRITURACAO@17", "MSG_DATA_DENTRO_PERIODO_ESCRITURACAO@17", "MSG_DATA_MENOR_IGUAL_DT_FIN_0000@17",
				"MSG_DATA_MENOR_IGUAL_DT_FIN_0000@26",
				"MSG_MES_ANO_VALIDO_4009_V1@36",
				"MSG_MES_ANO_MENOR_IGUAL_DT_FIN_0000@38",
				"MSG_MES_ANO_VALIDO_4009_V1@39"),
				descrever(resultado, "MSG_DATA_DENTRO_PERIODO_ESCRITURACAO", "MSG_DATA_MENOR_IGUAL_DT_FIN_0000", "MSG_MES_ANO_VALIDO_4009_V1", "MSG_MES_ANO_MENOR_IGUAL_DT_FIN_0000"));
	}
}
