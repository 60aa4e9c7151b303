package br.gov.tordetra.sped.piscofinspva.validador.fachada;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.EXEMPLO;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.descrever;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importarEValidar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The validation job through FachadaValidador, after the import of the same file.
 */
class ValidacaoEscrituracaoTest {

	@TempDir
	static Path pasta;

	@Test
	void exemploDoReadmeEhValido() throws Exception {
		String arquivo = Files.readString(Path.of("exemplo", "escrituracao-exemplo.txt"), StandardCharsets.ISO_8859_1);
		assertEquals(arquivo, montar(EXEMPLO));

		ResultadoValidacao resultado = importarEValidar(pasta, arquivo, 100);

		assertTrue(resultado.isValido(), () -> descrever(resultado).toString());
		assertTrue(resultado.getSessao() != null);
	}
}
