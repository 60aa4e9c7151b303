package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import static br.gov.tordetra.sped.piscofinspva.validador.regras.global.DocumentosTeste.BOM;
import static br.gov.tordetra.sped.piscofinspva.validador.regras.global.DocumentosTeste.em;
import static br.gov.tordetra.sped.piscofinspva.validador.regras.global.DocumentosTeste.inserirDepois;
import static br.gov.tordetra.sped.piscofinspva.validador.regras.global.DocumentosTeste.trocar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.descrever;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importarEValidar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The after-all comparisons of the documents of blocks C and D: access keys against the
 * establishment and the participant, items against their document, the PIS and COFINS details
 * of consolidations, registry codes.
 */
class ComparacaoDocumentosCdTest {

	private static final String VENDA = "|C100|1|0|C001|55|00|001|1|";

	private static final String COMPRA = "|C100|0|1|F001|55|00|001|500|";

	@TempDir
	static Path pasta;

	@Test
	void chavesDeAcessoComOutroCnpjOuOutraUfSaoApontadas() throws Exception {
		// Own NF-e with the key of a company of RJ; supplier NF-e with the company's own key; CT-e
		// with a key of PR for a supplier of RJ.
		String venda = "|C100|1|0|C001|55|00|001|1|33240122333444000181550010000000011000000013|10012024|10012024|1000,00|0|0,00|0,00|1000,00|9|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|16,50|76,00|0,00|0,00|";
		String compra = "|C100|0|1|F001|55|00|001|500|33240111222333000181550010000005001000005007|05012024|05012024|500,00|0|0,00|0,00|500,00|9|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|";
		String frete = "|D100|0|1|F001|57|00|001||700|41240122333444000181570010000007001000007000|06012024|06012024|0||100,00|0,00|1|100,00|0,00|0,00|0,00|||";
		String arquivo = montar(trocar(trocar(trocar(BOM, VENDA, venda), COMPRA, compra), "|D100|", frete));

		List<String> descricoes = descrever(importarEValidar(pasta, arquivo, 100));

		assertTrue(descricoes.containsAll(List.of(em("MSG_COMPARA_CNPJ_NFE", arquivo, venda), em("MSG_COMPARA_UF_NFE", arquivo, venda),
				em("MSG_COMPARA_CNPJ_NFE_TERCEIROS", arquivo, compra), em("MSG_COMPARA_UF_CTE_TERCEIROS", arquivo, frete))), descricoes::toString);
		assertFalse(descricoes.contains(em("MSG_COMPARA_UF_NFE_TERCEIROS", arquivo, compra)), descricoes::toString);
		assertFalse(descricoes.contains(em("MSG_COMPARA_CNPJ_CTE_TERCEIROS", arquivo, frete)), descricoes::toString);
	}

	@Test
	void itensQueNaoCorrespondemAoDocumentoSaoApontados() throws Exception {
		// The sale: an entry CFOP, COFINS of another CST, VL_MERC and VL_PIS other than the item's.
		// The purchase: its only item numbered 2, of a product and a participant not registered.
		String venda = "|C100|1|0|C001|55|00|001|1|35240111222333000181550010000000011000000018|10012024|10012024|1000,00|0|0,00|0,00|990,00|9|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|16,00|76,00|0,00|0,00|";
		String itemVenda = "|C170|1|P001||10,00000|UN|1000,00|0,00|0|000|1102|001|0,00|0,00|0,00|0,00|0,00|0,00|0||||||01|1000,00|1,6500|||16,50|02|1000,00|7,6000|||76,00|3.01.01|";
		String compra = "|C100|0|1|F999|55|00|001|500|33240122333444000181550010000005001000005007|05012024|05012024|500,00|0|0,00|0,00|500,00|9|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|";
		String itemCompra = "|C170|2|P999||5,00000|UN|500,00|0,00|0|000|2102|001|0,00|0,00|0,00|0,00|0,00|0,00|0||||||70|||||0,00|70|||||0,00|3.01.01|";
		String arquivo = montar(trocar(trocar(trocar(trocar(BOM, VENDA, venda), "|C170|1|P001||10", itemVenda), COMPRA, compra), "|C170|1|P001||5", itemCompra));

		List<String> descricoes = descrever(importarEValidar(pasta, arquivo, 100));

		assertTrue(descricoes.containsAll(List.of(em("MSG_CFOP_C100", arquivo, venda), em("MSG_VL_MERC_C170", arquivo, venda),
				em("MSG_VL_PIS_C170", arquivo, venda), em("MSG_COMPARA_CST_VL_BC_PIS_COFINS", arquivo, itemVenda),
				em("MSG_NUM_ITEM_SEQ", arquivo, compra), em("MSG_EXISTE_COD_PART", arquivo, compra), em("MSG_EXISTE_COD_ITEM", arquivo, itemCompra))),
				descricoes::toString);
		assertFalse(descricoes.contains(em("MSG_VL_COFINS_C170", arquivo, venda)), descricoes::toString);
	}

	@Test
	void detalhesDePisECofinsDasConsolidacoesDevemSeCorresponder() throws Exception {
		// C180 of another NCM and total, whose COFINS detail has another CFOP and base; CT-e whose
		// COFINS detail has another CST.
		String consolidacao = "|C180|55|01012024|31012024|P001|22029000||350,00|";
		String frete = "|D105|2|100,00|73||||0,00|3.01.01|";
		String arquivo = montar(trocar(inserirDepois(BOM, "|C170|1|P001||5", consolidacao, "|C181|01|5102|300,00|0,00|300,00|1,6500|||4,95|3.01.01|",
				"|C185|01|5405|300,00|0,00|290,00|7,6000|||22,04|3.01.01|"), "|D105|", frete));

		List<String> descricoes = descrever(importarEValidar(pasta, arquivo, 100));

		String d100 = BOM.stream().filter(registro -> registro.startsWith("|D100|")).findFirst().get();
		assertTrue(descricoes.containsAll(List.of(em("MSG_COMPARA_CFOP", arquivo, consolidacao), em("MSG_COMPARA_COD_NCM", arquivo, consolidacao),
				em("MSG_VALIDA_VL_TOT_ITEM", arquivo, consolidacao), em("MSG_COMPARA_CST_VL_BC_PIS_COFINS_BLOCOS_C_D_FILHOS", arquivo, consolidacao),
				em("MSG_COMPARA_CST_VL_BC_PIS_COFINS_BLOCOS_C_D_FILHOS", arquivo, d100))), descricoes::toString);
	}

	@Test
	void creditoDePisDeEmpresaDosDoisRegimesNaoEhComparado() throws Exception {
		// COD_INC_TRIB 3: the PIS detail of a credit CST is left out of the comparison, and with it
		// the COFINS detail it matches.
		String consolidacao = "|C180|55|01012024|31012024|P001|22021000||300,00|";
		String arquivo = montar(trocar(inserirDepois(BOM, "|C170|1|P001||5", consolidacao, "|C181|51|5102|300,00|0,00|300,00|1,6500|||4,95|3.01.01|",
				"|C185|51|5102|300,00|0,00|300,00|7,6000|||22,80|3.01.01|"), "|0110|", "|0110|3|1|1||"));

		List<String> descricoes = descrever(importarEValidar(pasta, arquivo, 100));

		assertFalse(descricoes.contains(em("MSG_COMPARA_CST_VL_BC_PIS_COFINS_BLOCOS_C_D_FILHOS", arquivo, consolidacao)), descricoes::toString);
	}

	@Test
	void tributosDaNfceDevemSomarOsDoC175() throws Exception {
		String nfce = "|C100|1|0||65|00|001|2|35240111222333000181650010000000021000000026|11012024||100,00|0|0,00|0,00|90,00|9|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|1,00|7,60|0,00|0,00|";
		String arquivo = montar(inserirDepois(BOM, "|C170|1|P001||5", nfce, "|C175|5102|100,00|0,00|01|100,00|1,6500|||1,65|01|100,00|7,6000|||7,60|3.01.01||"));

		List<String> descricoes = descrever(importarEValidar(pasta, arquivo, 100));

		assertTrue(descricoes.containsAll(List.of(em("MSG_VL_PIS_C175", arquivo, nfce), em("MSG_VL_OPR_C175", arquivo, nfce))), descricoes::toString);
		assertFalse(descricoes.contains(em("MSG_VL_COFINS_C175", arquivo, nfce)), descricoes::toString);
	}
}
