/*
 * Adds a PIS credit with a court-decision adjustment to a known-good set of records and checks
 * that two block M rules fire. The M110 adjustment must agree with its M115 detail, and the detail
 * of an adjustment tied to a process must carry the CST the rule requires. A 1010 record with the
 * same process number is added so that the process exists in block 1.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import static br.gov.tordetra.sped.piscofinspva.validador.regras.global.DocumentosTeste.BOM;
import static br.gov.tordetra.sped.piscofinspva.validador.regras.global.DocumentosTeste.em;
import static br.gov.tordetra.sped.piscofinspva.validador.regras.global.DocumentosTeste.inserirDepois;
import static br.gov.tordetra.sped.piscofinspva.validador.regras.global.DocumentosTeste.trocar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.descrever;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importarEValidar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The after-all rules of the totals of block M on a credit adjusted by a court decision: the
 * adjustment against its details and the CST of a detail of an adjustment by a process.
 */
class TotaisBlocoMTest {

	/**
	 * Shared by the class because the field is static.
	 */
	@TempDir
	static Path pasta;

	@Test
	void ajusteDeCreditoDeveSomarSeusDetalhesETerCst50QuandoHaProcesso() throws Exception {
		// The adjustment declares 2,00 and cites the process number that the 1010 record also
		// carries.
		String ajuste = "|M110|1|2,00|01|00012345620234036100|AJUSTE POR DECISAO JUDICIAL|15012024|";
		// Only 1,00 is detailed, against the 2,00 of the M110. The detail uses CST 51.
		String detalhe = "|M115|1,00|51|60,61|1,6500|15012024|DETALHE|3.01.01||";
		// The M100 is code 101 on a base of 500,00 at 1,6500: 500,00 × 1,65% = 8,25, plus 1,00 of
		// adjustment gives 9,25. The ajuste and detalhe records follow it, in that order, after
		// the M001.
		List<String> registros = inserirDepois(BOM, "|M001|", "|M100|101|0|500,00|1,6500|||8,25|1,00|0,00|0,00|9,25|0|0,00|9,25|",
				"|M105|01|50|500,00||500,00|500,00||||", ajuste, detalhe);
		// The 1001 is switched to |1001|0| before the 1010 is placed after it, so block 1 declares
		// content.
		String arquivo = montar(inserirDepois(trocar(registros, "|1001|", "|1001|0|"), "|1001|",
				"|1010|00012345620234036100|SJSP|01|01|DECISAO|10012024|"));

		// This test passes 100 where the other tests pass 1000.
		List<String> descricoes = descrever(importarEValidar(pasta, arquivo, 100));

		// containsAll is used because other messages are allowed. The message supplier prints
		// every description only when the assertion fails.
		assertTrue(descricoes.containsAll(List.of(em("MSG_VALIDA_VL_AJ", arquivo, ajuste), em("MSG_CST_VALIDO_PROCESSO_REF", arquivo, detalhe))),
				descricoes::toString);
	}
}
