package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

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
 * The revenue of the period by block (0900) against the records of each block.
 */
class RegrasGlobaisTotaisBlocosTest {

	@TempDir
	static Path pasta;

	@Test
	void totaisDosBlocosQueNaoConferemComSeusRegistros() throws Exception {
		List<String> bloco0 = new ArrayList<String>(EscrituracaoCompleta.BLOCO_0);
		// 12: block A has 1000,00 of services and block C 2000,00 of sales; blocks D, F, I and 1 have no revenue.
		bloco0.set(bloco0.size() - 1, "|0900|900,00||2500,00||10,00||10,00||10,00||10,00||3440,00|||");
		String arquivo = montar(EscrituracaoCompleta.juntar(bloco0, EscrituracaoCompleta.BLOCO_A, EscrituracaoCompleta.BLOCO_C,
				EscrituracaoCompleta.BLOCO_M, EscrituracaoCompleta.BLOCO_P, EscrituracaoCompleta.BLOCO_1));

		assertEquals(List.of("MSG_VALIDA_REC_TOTAL_BLOCO_1@12", "MSG_VALIDA_REC_TOTAL_BLOCO_A@12", "MSG_VALIDA_REC_TOTAL_BLOCO_C@12",
				"MSG_VALIDA_REC_TOTAL_BLOCO_D@12", "MSG_VALIDA_REC_TOTAL_BLOCO_F@12", "MSG_VALIDA_REC_TOTAL_BLOCO_I@12"),
				descrever(importarEValidar(pasta, arquivo, 1000), RegrasGlobaisEscrituracaoValidaTest.MENSAGENS));
	}

	@Test
	void arquivoComMovimentoValidadoAposOPrazoSemComposicaoDasReceitas() throws Exception {
		String arquivo = montar(EscrituracaoCompleta.juntar(EscrituracaoCompleta.BLOCO_0.subList(0, EscrituracaoCompleta.BLOCO_0.size() - 1),
				EscrituracaoCompleta.BLOCO_A, EscrituracaoCompleta.BLOCO_C, EscrituracaoCompleta.BLOCO_M, EscrituracaoCompleta.BLOCO_P,
				EscrituracaoCompleta.BLOCO_1));

		// A warning on 0001, for the file of January 2024 was due in March 2024.
		assertEquals(List.of("MSG_PREENCHIMENTO_0900@null"), descrever(importarEValidar(pasta, arquivo, 1000), RegrasGlobaisEscrituracaoValidaTest.MENSAGENS));
	}
}
