/*
 * Runs the import of a bookkeeping text file through the shared test helper and checks it three
 * ways. The README example lands in its own database. A copy with one planted mistake per import
 * check reports each mistake as a message code at its line. A copy with two mistakes under a limit
 * of one stops after the first. Findings are compared as "CODE@line" strings built by descrever.
 */
package br.gov.tordetra.sped.piscofinspva.validador.fachada;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.descrever;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importar;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The import job through FachadaValidador: the example file of the README, and that file with
 * one mistake of each kind the import checks.
 */
class ImportacaoEscrituracaoTest {

	/**
	 * Relative to the working directory, so the tests must run from the project root; every test
	 * reads it as ISO-8859-1.
	 */
	private static final Path EXEMPLO = Path.of("exemplo", "escrituracao-exemplo.txt");

	/**
	 * Static, so one directory serves every test of the class.
	 */
	@TempDir
	static Path pasta;

	@Test
	void importaArquivoBemFormadoNoBancoProprio() throws Exception {
		Escrituracao escrituracao = new Escrituracao();
		ResultadoValidacao resultado = importar(pasta, Files.readString(EXEMPLO, StandardCharsets.ISO_8859_1), escrituracao, 100);

		assertTrue(resultado.isImportado(), () -> "inconsistencias: " + descrever(resultado));
		// The import records its database name on the Escrituracao it was given, and the query
		// below finds the same database through that object.
		assertEquals(resultado.getNomePersistencia(), escrituracao.getNomeBD());
		// Reads back the 0140 record joined to its 0001 parent, with the count of 9900 rows
		// repeated on every result row; both resources close at the end of the block.
		try (Connection conexao = DriverManager.getConnection(PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao).getUrl());
				ResultSet linhas = conexao.createStatement().executeQuery("SELECT R.CNPJ, R.LINHA, (SELECT COUNT(*) FROM REG_9900) FROM REG_0140 R JOIN REG_0001 P ON R.ID_PAI = P.ID")) {
			assertTrue(linhas.next());
			assertEquals("11222333000181", linhas.getString(1));
			assertEquals(6, linhas.getLong(2));
			assertEquals(27, linhas.getLong(3));
		}
	}

	@Test
	void relataCadaErroDeImportacaoComTextoELinha() throws Exception {
		// Each replace plants one mistake, matched by the assertions below. String.replace changes
		// every occurrence and does nothing when the text is absent, so a changed example shows up
		// as a failed assertion rather than failing here.
		String arquivo = Files.readString(EXEMPLO, StandardCharsets.ISO_8859_1)
				.replace("|0000|006|", "|0000|005|")
				.replace("|0110|1|1|1||", "|0110|7|1|1||")
				.replace("|0100|CONTADOR EXEMPLO|12345678909|1SP123456||", "|0100|CONTADOR EXEMPLO|12345678909|1SP123456|11222333000182|")
				.replace("|31012024|EMPRESA EXEMPLO LTDA|", "|31012024||")
				.replace("|11222333000181|SP||3550308|", "|11222333000181|SP|110042490115|3550308|")
				.replace("|A990|2|", "|A990|3|")
				.replace("|M200|0,00|", "|M200|0,001|")
				.replace("\r\n|1001|1|\r\n", "\r\n|1001|1|\r\n|0035|12345678901234|NOME|INFO|\r\n");
		ResultadoValidacao resultado = importar(pasta, arquivo, new Escrituracao(), 100);

		assertFalse(resultado.isImportado());
		List<String> encontradas = descrever(resultado);
		assertTrue(encontradas.contains("MSG_VERSAO_LEIAUTE@1"), encontradas::toString);
		assertTrue(encontradas.contains("MSG_VALORES_VALIDOS_IMPORTACAO@4"), encontradas::toString);
		assertTrue(encontradas.contains("MSG_CAMPO_OBRIGATORIO_IMPORTACAO@1"), encontradas::toString);
		assertTrue(encontradas.contains("MSG_VALIDA_CNPJ@3"), encontradas::toString);
		assertTrue(encontradas.contains("MSG_VALIDA_IE@6"), encontradas::toString);
		assertTrue(encontradas.contains("MSG_QTD_LIN_BLOCOA@9"), encontradas::toString);
		assertTrue(encontradas.contains("MSG_ERRO_TIPO_CAMPO@19"), encontradas::toString);
		assertTrue(encontradas.contains("MSG_HIERARQUIA_ARQUIVO@23"), encontradas::toString);
	}

	@Test
	void paraNoMaximoDeErros() throws Exception {
		// Two bad block counts, A990 then C990. With a limit of 1 the import returns rather than
		// throwing, and its list holds only the A990 finding.
		String arquivo = Files.readString(EXEMPLO, StandardCharsets.ISO_8859_1).replace("|A990|2|", "|A990|3|").replace("|C990|2|", "|C990|3|");
		ResultadoValidacao resultado = importar(pasta, arquivo, new Escrituracao(), 1);

		assertEquals(List.of("MSG_QTD_LIN_BLOCOA@9"), descrever(resultado));
	}
}
