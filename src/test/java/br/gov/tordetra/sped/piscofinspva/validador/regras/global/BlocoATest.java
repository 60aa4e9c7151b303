/*
 * Builds files from the well-formed record list with a service item S001 and a block A holding the
 * given records. It then imports and validates them and checks the after-all findings expected on
 * the A100 and its children. Each expected finding comes from em, which ties a message code to the
 * line of a given record in the built file.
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
 * The after-all rules of block A on a service rendered (A100 with its item A170).
 */
class BlocoATest {

	@TempDir
	static Path pasta;

	/**
	 * The well-formed file with the given service document and items in block A.
	 */
	private static List<String> comServico(String... registrosA) {
		// The A170 items below refer to S001, so it is registered among the 0200 records.
		List<String> registros = inserirDepois(BOM, "|0200|", "|0200|S001|SERVICO UM|||UN|09|||||0,00|");
		// The A001 record gives way to an A001 with movement, its A010 and the test's records, in
		// that order.
		return trocar(registros, "|A001|", concatenar(new String[] { "|A001|0|", "|A010|11222333000181|" }, registrosA));
	}

	/**
	 * Joins two arrays, primeiros first and then outros; either may be empty.
	 */
	private static String[] concatenar(String[] primeiros, String[] outros) {
		String[] todos = new String[primeiros.length + outros.length];
		System.arraycopy(primeiros, 0, todos, 0, primeiros.length);
		System.arraycopy(outros, 0, todos, primeiros.length, outros.length);
		return todos;
	}

	@Test
	void itemDeServicoIncompativelComSeuDocumentoEhApontado() throws Exception {
		// An unregistered customer; the only item numbered 2, with a PIS rate that is not a basic
		// one and a COFINS of another CST and base.
		String servico = "|A100|1|0|C999|00|1||10||15012024|15012024|100,00|0|0,00|100,00|2,00|100,00|7,60|0,00|0,00|0,00|";
		// Being the only item, numbered 2, it gives the sequence message on the A100. PIS CST 01
		// at rate 2,0000 and COFINS CST 02 on a base of 90,00 give the other two findings on this
		// line.
		String item = "|A170|2|S001|SERVICO|100,00|0,00|||01|100,00|2,0000|2,00|02|90,00|7,6000|7,60|3.01.01||";
		String arquivo = montar(comServico(servico, item));

		List<String> descricoes = descrever(importarEValidar(pasta, arquivo, 100));

		// Uses containsAll, so other findings on the same file do not fail the test.
		assertTrue(descricoes.containsAll(List.of(em("MSG_EXISTE_COD_PART", arquivo, servico), em("MSG_NUM_ITEM_SEQ", arquivo, servico),
				em("MSG_ALIQ_BASICA", arquivo, item), em("MSG_COMPARA_CST_VL_BC_PIS_COFINS", arquivo, item))), descricoes::toString);
	}

	@Test
	void processoReferenciadoDeveEstarNoBloco1() throws Exception {
		// The test expects no matching process for this reference in block 1 of the built file.
		String processo = "|A111|999/2023|1|";
		String arquivo = montar(comServico("|A100|1|0|C001|00|1||10||15012024|15012024|100,00|0|0,00|100,00|1,65|100,00|7,60|0,00|0,00|0,00|", processo,
				"|A170|1|S001|SERVICO|100,00|0,00|||01|100,00|1,6500|1,65|01|100,00|7,6000|7,60|3.01.01||"));

		List<String> descricoes = descrever(importarEValidar(pasta, arquivo, 100));

		assertTrue(descricoes.contains(em("MSG_PROCESSO_REFERENCIADO", arquivo, processo)), descricoes::toString);
	}
}
