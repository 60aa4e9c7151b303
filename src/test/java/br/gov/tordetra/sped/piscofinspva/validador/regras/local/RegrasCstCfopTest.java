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
 * The CST of PIS (first) and COFINS (second) against the CFOP, the kind of operation of the
 * document (in the session) and IND_OPER of F100, at the bounds of each accepted range.
 */
class RegrasCstCfopTest {

	/**
	 * Shared by the class; each import writes a fresh temp file into this folder and uses it as
	 * the data folder.
	 */
	@TempDir
	static Path pasta;

	@Test
	void cstIncompativelComCfopEOperacao() throws Exception {
		ResultadoValidacao resultado = importarEValidar(pasta, montar(exemploCom(
				"|0150|P1|FORNECEDOR LTDA|1058|99888777000100|||3550308||RUA A|1||CENTRO|",
				"|0190|UN|UNIDADE|",
				"|0200|IT1|ITEM 1|||UN|00|12345678|||||",
				"|C001|0|",
				"|C010|11222333000181|2|",
				"|C100|1|0|P1|55|00|1|1234|35240111222333000181550010000012341123456784|15012024|15012024|400,00|0||||0|||||||||6,60|30,40|||",
				"|C170|1|IT1||1|UN|100,00||||5102||||||||||||||49|100,00|1,6500|||1,65|99|100,00|7,6000|||7,60|CTA1|",
				"|C170|2|IT1||1|UN|100,00||||5102||||||||||||||50|100,00|1,6500|||1,65|01|100,00|7,6000|||7,60|CTA1|", // 16
				"|C170|3|IT1||1|UN|100,00||||1202||||||||||||||01|100,00|1,6500|||1,65|70|100,00|7,6000|||7,60|CTA1|", // 17
				"|C100|0|1|P1|55|00|1|77|35240199888777000100550010000000771123456782|15012024|15012024|400,00|0||||0|||||||||6,60|30,40|||",
				"|C170|1|IT1||1|UN|100,00||||1102||||||||||||||66|100,00|1,6500|||1,65|70|100,00|7,6000|||7,60|CTA1|",
				"|C170|2|IT1||1|UN|100,00||||1102||||||||||||||67|100,00|1,6500|||1,65|49|100,00|7,6000|||7,60|CTA1|", // 20
				"|C170|3|IT1||1|UN|100,00||||3102||||||||||||||56|100,00|1,6500|||1,65|60|100,00|7,6000|||7,60|CTA1|", // 21
				"|F001|0|",
				"|F010|11222333000181|",
				"|F100|1|P1||15012024|100,00|05|100,00|1,6500|1,65|04|100,00|7,6000|7,60|||CTA1||RECEITA|", // 27
				"|F100|2|P1||15012024|100,00|05|100,00|1,6500|1,65|01|100,00|7,6000|7,60|||CTA1||RECEITA|")), 100); // 28

		assertEquals(List.of(
				"MSG_COMPATIBILIDADE_CFOP_SAIDA_CST@16", "MSG_CST_OPER_CONT@16",
				"MSG_COMPATIBILIDADE_CFOP_ENT@17", "MSG_CST_OPER_CONT@17",
				"MSG_COMPATIBILIDADE_CFOP_ENT@20", "MSG_COMPATIBILIDADE_CFOP_ENT@20", "MSG_CST_ENTRADA_OPER_CREDITO@20", "MSG_CST_ENTRADA_OPER_CREDITO@20",
				"MSG_COMPATIBILIDADE_CFOP_IMPORTACAO@21",
				"MSG_CST_TIPO_OPER@27",
				"MSG_CST_TIPO_OPER@28"),
				descrever(resultado, "MSG_COMPATIBILIDADE_CFOP_SAIDA_CST", "MSG_COMPATIBILIDADE_CFOP_ENT", "MSG_COMPATIBILIDADE_CFOP_IMPORTACAO",
						"MSG_CST_OPER_CONT", "MSG_CST_ENTRADA_OPER_CREDITO", "MSG_CST_TIPO_OPER"));
	}
}
