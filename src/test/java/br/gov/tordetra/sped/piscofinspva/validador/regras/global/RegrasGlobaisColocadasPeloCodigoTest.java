package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.descrever;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importarEValidar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules of regras/global that name no record, placed from their code: totals of A100 against
 * its items, CFOP rules of block C and the CSTs of 1900.
 */
class RegrasGlobaisColocadasPeloCodigoTest {

	@TempDir
	static Path pasta;

	@Test
	void documentosIncoerentesComSeusItens() throws Exception {
		String arquivo = montar(List.of(
				"|0000|006|0|||01012024|31012024|EMPRESA EXEMPLO LTDA|11222333000181|SP|3550308||00|2|",
				"|0001|0|",
				"|0100|CONTADOR EXEMPLO|12345678909|1SP123456||01001000|RUA EXEMPLO|100||CENTRO|1133334444||contador@exemplo.com.br|3550308|",
				"|0110|2||||",
				"|0140||EMPRESA EXEMPLO LTDA|11222333000181|SP||3550308|||",
				"|0150|P1|FORNECEDOR LTDA|1058|99888777000100|||3550308||RUA A|1||CENTRO|",
				"|0190|UN|UNIDADE|",
				"|0200|IT1|ITEM 1|||UN|00|12345678|||||",
				"|0200|SV1|SERVICO 1|||UN|09||||01.01||",
				"|0500|01012024|04|A|5|CTA1|RECEITAS|||",
				"|0900|1000,00||2100,00||0,00||0,00||0,00||100,00||3200,00|||",
				"|A001|0|",
				"|A010|11222333000181|",
				"|A100|1|0||00|1||123||10012024|10012024|1000,00|0||1000,00|16,00|900,00|76,00||||", // 15: VL_PIS and VL_BC_COFINS other than their items'
				"|A170|1|SV1||1000,00||||01|1000,00|1,6500|16,50|01|1000,00|7,6000|76,00|CTA1||",
				"|C001|0|",
				"|C010|11222333000181|1|", // 19: NFC-e issued, IND_ESCRI not 2
				"|C100|1|0|P1|55|00|1|1234|35240111222333000181550010000012341123456784|15012024|15012024|2000,00|0|||2000,00|0|||||||||33,00|152,00|||", // 20: items of entry and of exit
				"|C170|1|IT1||10|UN|1000,00||||5102||||||||||||||50|1000,00|1,6500|||16,50|50|1000,00|7,6000|||76,00|CTA1|", // 21: credit CSTs on a sale
				"|C170|2|IT1||10|UN|1000,00||||1102||||||||||||||01|1000,00|1,6500|||16,50|01|1000,00|7,6000|||76,00|CTA1|",
				"|C100|1|0||65|00|1|5678|35240111222333000181650010000056781123456781|15012024|15012024|100,00|0|||100,00|0|||||||||1,65|7,60|||",
				"|C175|6102|100,00||01|100,00|1,6500|||1,65|01|100,00|7,6000|||7,60|CTA1||", // 24: an interstate CFOP on an NFC-e
				"|D001|1|",
				"|F001|1|",
				"|I001|1|",
				"|M001|0|",
				"|M200|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|",
				"|M600|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|",
				"|1001|0|",
				"|1900|11222333000181|55|1||00|100,00|1|01|02|5102||CTA1|")); // 37: PIS and COFINS CSTs differ

		assertEquals(List.of("MSG_VALIDA_VL_BC_COFINS@15", "MSG_VALIDA_VL_PIS@15", "MSG_IND_ESCRI_NFCE@19", "MSG_COERENCIA_CFOP@20",
				"MSG_COMPATIBILIDADE_CFOP_CRED@21", "MSG_COMPATIBILIDADE_CFOP_CRED@21", "MSG_CFOP_NFCE_CFE@24", "MSG_CONSISTE_CST@37"),
				descrever(importarEValidar(pasta, arquivo, 1000), RegrasGlobaisEscrituracaoValidaTest.MENSAGENS));
	}
}
