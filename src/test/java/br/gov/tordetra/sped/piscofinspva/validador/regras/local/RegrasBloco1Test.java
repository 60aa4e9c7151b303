/*
 * Imports and validates EXEMPLO plus a 1001 and several 1100 records, then keeps only the 1100
 * messages for comparison. The first 1100 is consistent: 100,00 plus an empty amount gives the
 * total 100,00, then 100,00 - 20,00 = 80,00 is available and 80,00 - 30,00 = 50,00 remains at the
 * end. Each later record breaks one value or one field of that pattern.
 */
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
 * The control of credits of earlier periods (1100): its balances, where empty values count as
 * zero, the successor's CNPJ by origin, and the refund only for refundable credits.
 */
class RegrasBloco1Test {

	@TempDir
	static Path pasta;

	@Test
	void saldosEOrigemDosCreditosAnteriores() throws Exception {
		// At @25, 80,00 - 30,00 - 10,00 leaves 40,00, not the 50,00 given. Record 201 puts 10,00
		// in another field and correctly ends at 40,00, so it is not reported. Record 107 has the
		// same values and is reported as not refundable.
		ResultadoValidacao resultado = importarEValidar(pasta, montar(exemploCom(
				"|1001|0|",
				"|1100|122023|01||101|100,00||100,00|20,00|||80,00|30,00|||||50,00|",
				"|1100|122023|01||102|100,00||110,00|20,00|||90,00|30,00|||||60,00|", // 23: total 100,00
				"|1100|122023|01||103|100,00||100,00|20,00|||90,00|30,00|||||60,00|", // 24: available 80,00
				"|1100|122023|01||104|100,00||100,00|20,00|||80,00|30,00|||10,00||50,00|", // 25: final 40,00
				"|1100|122023|01|99888777000100|105|100,00||100,00|20,00|||80,00|30,00|||||50,00|", // 26: own credit
				"|1100|122023|02||106|100,00||100,00|20,00|||80,00|30,00|||||50,00|", // 27: successor's credit
				"|1100|122023|01||201|100,00||100,00|20,00|||80,00|30,00|10,00||||40,00|",
				"|1100|122023|01||107|100,00||100,00|20,00|||80,00|30,00|10,00||||40,00|")), 100); // 29: not refundable

		// @26 and @27 differ only in origin (01 or 02) and in whether the successor CNPJ is
		// filled: filled with 01 is reported, and empty with 02 is reported.
		assertEquals(List.of("MSG_VALIDA_VL_TOT_CRED_APU@23", "MSG_VALIDA_SD_CRED_DISP_EFD@24", "MSG_VALIDA_SLD_CRED_FIM@25",
				"MSG_INIBE_CNPJ_SUC@26", "MSG_OBRIGATORIO_CNPJ_SUC@27", "MSG_PREENCHIMENTO_VL_CRED_PER_PA_ANT_1002V1@29"),
				descrever(resultado, "MSG_VALIDA_VL_TOT_CRED_APU", "MSG_VALIDA_SD_CRED_DISP_EFD", "MSG_VALIDA_SLD_CRED_FIM",
						"MSG_INIBE_CNPJ_SUC", "MSG_OBRIGATORIO_CNPJ_SUC", "MSG_PREENCHIMENTO_VL_CRED_PER_PA_ANT_1002V1"));
	}
}
