package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.EXEMPLO;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.descrever;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.exemploCom;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importarEValidar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The record obligations of the layout and of the obligation classes, checked by the import
 * control (records tagged obrigatorioimportacao, records that must not exist) and by the
 * validation control (every mandatory record, reported on its parent's line).
 */
class ControleObrigatoriedadeTest {

	/** Block 0 records an invoice with an item refers to, and that invoice with its item (lines 6 to 15). */
	static final String[] NOTA_FISCAL = {
			"|0150|PART01|CLIENTE|1058|11444777000161|||3550308||RUA|1||CENTRO|",
			"|0190|UN|UNIDADE|",
			"|0200|ITEM1|PRODUTO|||UN|00|12345678|||||",
			"|C001|0|",
			"|C010|11222333000181|2|",
			"|C100|1|0|PART01|55|00|1|123|35240111222333000181550010000001231123456780|15012024|15012024|100,00|0|||100,00|9|||||||||1,65|7,60|||",
			"|C170|1|ITEM1||1|UN|100,00||0|000|5102||||||||||||||01|100,00|1,65|||1,65|01|100,00|7,60|||7,60|3.01|" };

	@TempDir
	static Path pasta;

	@Test
	void arquivoBemFormadoComDocumentoNaoTemFaltaDeObrigatoriedade() throws Exception {
		ResultadoValidacao resultado = importarEValidar(pasta, montar(exemploCom(NOTA_FISCAL)), 100);

		List<String> faltas = descrever(resultado).stream().filter(d -> d.startsWith("MSG_REGISTRO_") || d.startsWith("MSG_CAMPO_OBRIGATORIO") || d.startsWith("MSG_HIERARQUIA"))
				.collect(Collectors.toList());
		assertEquals(List.of(), faltas);
	}

	@Test
	void importacaoRecusaRegistroObrigatorioAusenteOuQueNaoDeveExistir() throws Exception {
		List<String> sem0110 = new ArrayList<String>(EXEMPLO);
		sem0110.removeIf(registro -> registro.startsWith("|0110|"));
		ResultadoValidacao ausente = importar(pasta, montar(sem0110), new Escrituracao(), 100);
		// Reported on the line read where 0110 was expected (0140).
		assertFalse(ausente.isImportado());
		assertEquals(List.of("MSG_REGISTRO_OBRIGATORIO_IMPORTACAO@4"), descrever(ausente));

		// 0111 only with IND_APRO_CRED 2 (apportionment of credits).
		ResultadoValidacao proibido = importar(pasta, montar(exemploCom("|0111|100,00|0,00|0,00|0,00|100,00|")), new Escrituracao(), 100);
		assertFalse(proibido.isImportado());
		assertEquals(List.of("MSG_REGISTRO_NAO_DEVE_SER_INFORMADO@5"), descrever(proibido));
	}

	@Test
	void validacaoRelataNoRegistroPaiORegistroObrigatorioAusente() throws Exception {
		// 0110 with IND_APRO_CRED 2 and no 0111; block M without M200; an NF-e without items.
		List<String> registros = exemploCom("|0110|1|2|1||", NOTA_FISCAL[0], NOTA_FISCAL[1], NOTA_FISCAL[2], NOTA_FISCAL[3], NOTA_FISCAL[4], NOTA_FISCAL[5]);
		registros.removeIf(registro -> registro.startsWith("|M200|"));
		ResultadoValidacao resultado = importarEValidar(pasta, montar(registros), 100);

		// On the lines of 0110, C100 and M001.
		List<String> encontradas = descrever(resultado);
		assertTrue(encontradas.contains("MSG_REGISTRO_OBRIGATORIO@4"), encontradas::toString);
		assertTrue(encontradas.contains("MSG_REGISTRO_OBRIGATORIO@14"), encontradas::toString);
		assertTrue(encontradas.contains("MSG_REGISTRO_OBRIGATORIO@22"), encontradas::toString);
		assertEquals(3, encontradas.stream().filter(d -> d.startsWith("MSG_REGISTRO_OBRIGATORIO@")).count(), encontradas::toString);
	}
}
