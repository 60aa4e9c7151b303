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
 * The values of the credits (M100) and contributions (M210) computed from the other fields.
 */
class RegrasValoresBlocoMTest {

	@TempDir
	static Path pasta;

	@Test
	void valoresCalculadosDosCreditosEContribuicoes() throws Exception {
		// The same M105 is placed after each M100.
		String m105 = "|M105|01|50|1000,00||1000,00|1000,00||||";
		// Worked values: M100 102 gives 16,50 + 1,00 − 0,50 − 2,00 = 15,00 available, all of it
		// deducted. M100 101 keeps 16,50 − 10,00 = 6,50 with indicator 1. M210 03 gives 16,50 −
		// 1,00 + 0,50 = 16,00. M210 04 comes to 16,50 − 1,00 = 15,50 but states 16,50.
		ResultadoValidacao resultado = importarEValidar(pasta, montar(exemploCom(
				"|M100|101|0|1000,00|1,6500|||16,50|0,00|0,00|0,00|16,50|1|10,00|6,50|", m105,
				"|M100|102|0|1000,00|1,6500|||16,50|1,00|0,50|2,00|15,00|0|15,00|0,00|", m105, // adjustments and deferral
				"|M100|103|0|1000,00|1,6500|||16,50|0,00|0,00|0,00|16,00|1|10,00|6,00|", m105, // 22: 16,50 available
				"|M100|104|0|1000,00|1,6500|||16,50|0,00|0,00|0,00|16,50|0|16,50|6,50|", m105, // 24: all deducted, no balance
				"|M200|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|",
				"|M210|01|1000,00|1000,00|0,00|0,00|1000,00|1,6500|||26,50|0,00|0,00|||26,50|", // 16,50 + 10,00 of tolerance
				"|M210|02|1000,00|1000,00|0,00|0,00|1000,00|1,6500|||26,51|0,00|0,00|||26,51|", // 28
				"|M210|03|1000,00|1000,00|0,00|0,00|1000,00|1,6500|||16,50|0,00|0,00|1,00|0,50|16,00|",
				"|M210|04|1000,00|1000,00|0,00|0,00|1000,00|1,6500|||16,50|0,00|0,00|1,00||16,50|")), 100); // 30: 15,50 due

		assertEquals(List.of("MSG_VL_CRED_DISP@22", "MSG_SLD_CRED@24", "MSG_VL_CONT_APUR@28", "MSG_VL_CONT_PER@30"),
				descrever(resultado, "MSG_VL_CRED_DISP", "MSG_SLD_CRED", "MSG_VL_CONT_APUR", "MSG_VL_CONT_PER"));
	}

	/**
	 * An M100 whose IND_DESC_CRED is neither 0 nor 1 gets the valid-values error alone: its balance
	 * has no expected value to be compared with.
	 */
	@Test
	void saldoComIndicadorDeDescontoInvalidoNaoEComparado() throws Exception {
		ResultadoValidacao resultado = importarEValidar(pasta, montar(exemploCom(
				"|M100|101|0|1000,00|1,6500|||16,50|0,00|0,00|0,00|16,50|2|10,00|6,50|", // 18
				"|M105|01|50|1000,00||1000,00|1000,00||||")), 100);

		assertEquals(List.of("MSG_VALORES_VALIDOS@18"), descrever(resultado, "MSG_VALORES_VALIDOS", "MSG_SLD_CRED"));
	}
}
