package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.EXEMPLO;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.descrever;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importarEValidar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertEquals;

import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules that find the product or the participant of a record in the registry of its
 * establishment: the establishment's own 0150/0200, or the main establishment's when it has none.
 * Items: MED medicine (monophasic), ARR rice (zero rate), SOJ soybeans (presumed credit of 0,8250
 * and 3,8000), CAD a chair (no special treatment); participants: P1 Brazilian company, PF an
 * individual, EX a foreign company.
 */
class RegrasEstabelecimentoTest {

	@TempDir
	static Path pasta;

	private static final String[] MENSAGENS = { "MSG_COMPATIBILIDADE_NCM_TRIB_MONO", "MSG_COMPATIBILIDADE_NCM_ALIQ_ZERO",
			"MSG_ALIQ_PRESUMIDO_NCM", "MSG_CST_CFOP_REVENDA_CREDITO_PRESUMIDO", "MSG_COMPATIBILIDADE_PART", "MSG_CFOP_IMPORTACAO",
			"MSG_IND_ORIG_CREDITO_ESTRANGEIRO", "MSG_REGIME_APURACAO_4007_V1" };

	/** Block 0 up to the main establishment's registry, with the given 0110. */
	private static List<String> bloco0(String registro0110) {
		List<String> linhas = new ArrayList<String>(EXEMPLO.subList(0, 3));
		linhas.add(registro0110);
		linhas.add(EXEMPLO.get(4));
		linhas.add("|0150|P1|FORNECEDOR LTDA|01058|99888777000100|||3550308||RUA A|1||CENTRO|");
		linhas.add("|0150|PF|JOAO DA SILVA|01058||12345678909||3550308||RUA B|2||CENTRO|");
		linhas.add("|0150|EX|EXPORTER INC|00249||||||MAIN STREET|3|||");
		linhas.add("|0190|UN|UNIDADE|");
		linhas.add("|0200|MED|MEDICAMENTO|||UN|00|30049099|||||");
		linhas.add("|0200|ARR|ARROZ|||UN|00|10062010|||||");
		linhas.add("|0200|SOJ|SOJA|||UN|00|12019000|||||");
		linhas.add("|0200|CAD|CADEIRA|||UN|00|94017900|||||");
		return linhas;
	}

	private static String c170(int item, String codItem, String cfop, String cstPis, String aliqPis, String cstCofins, String aliqCofins) {
		return "|C170|" + item + "|" + codItem + "||1|UN|100,00||||" + cfop + "||||||||||||||" + cstPis + "|100,00|" + aliqPis + "|||"
				+ aliqPis.substring(0, aliqPis.length() - 2) + "|" + cstCofins + "|100,00|" + aliqCofins + "|||"
				+ aliqCofins.substring(0, aliqCofins.length() - 2) + "|CTA1|";
	}

	private static String c100(String indOper, String indEmit, String codPart, String numDoc) {
		return "|C100|" + indOper + "|" + indEmit + "|" + codPart + "|55|00|1|" + numDoc + "||15012024|15012024|100,00|0||||0|||||||||||||";
	}

	/** The messages of the rules of regras/global/estabelecimento, aliquota and duplicidade. */
	private static final String[] TODAS = { "MSG_ALIQ_CREDITO_BASICO", "MSG_ALIQ_CREDITO_PRESUMIDO", "MSG_ALIQ_DIFERENCIADA_CONTRIBUICAO",
			"MSG_ALIQ_HIBRIDA_CREDITO", "MSG_ALIQ_PRESUMIDO_NCM", "MSG_ALIQ_QUANT_4004V1", "MSG_ALIQ_QUANT_F100", "MSG_ALIQ_SUBST_TRIBUTARIA",
			"MSG_ALIQ_SUBST_TRIBUTARIA_7001_V1", "MSG_CFOP_IMPORTACAO", "MSG_COMPATIBILIDADE_NCM_ALIQ_ZERO", "MSG_COMPATIBILIDADE_NCM_ISENTO",
			"MSG_COMPATIBILIDADE_NCM_TRIB_MONO", "MSG_COMPATIBILIDADE_PART", "MSG_CST_CFOP_REVENDA_CREDITO_PRESUMIDO",
			"MSG_DUPLICIDADE_NO_REGISTRO", "MSG_IND_ORIG_CREDITO_ESTRANGEIRO", "MSG_NAT_FRT_ALIQ", "MSG_REGIME_APURACAO_4007_V1" };

	/**
	 * A file whose documents all agree with the registries and the rate tables: none of the rules
	 * of the three folders reports.
	 */
	@Test
	void escrituracaoBemFormadaNaoTemInconsistencia() throws Exception {
		List<String> linhas = bloco0("|0110|1|1|1||");
		linhas.addAll(List.of("|A001|0|", "|A010|11222333000181|",
				"|A100|0|1|P1|00||||1|15012024||100,00|0||100,00|1,65|100,00|7,60||||",
				"|A170|1|CAD||100,00||03|0|50|100,00|1,6500|1,65|50|100,00|7,6000|7,60|CTA1||",
				"|C001|0|", "|C010|11222333000181|2|", c100("1", "0", "P1", "1"),
				c170(1, "MED", "5102", "04", "0,0000", "04", "0,0000"),
				c170(2, "ARR", "5102", "06", "0,0000", "06", "0,0000"),
				c100("0", "1", "P1", "2"),
				c170(1, "SOJ", "1101", "60", "0,8250", "60", "3,8000"),
				c170(2, "CAD", "1102", "50", "1,6500", "50", "7,6000"),
				c100("0", "0", "EX", "3"),
				c170(1, "CAD", "3102", "50", "1,6500", "50", "7,6000")));
		linhas.addAll(EXEMPLO.subList(7, EXEMPLO.size()));

		assertEquals(List.of(), descrever(importarEValidar(pasta, montar(linhas), 1000), TODAS));
	}

	/**
	 * C170 of the main establishment (own registry), of a branch without registry (the main
	 * establishment's) and of a branch with its own 0200, where MED is a chair.
	 */
	@Test
	void cstEParticipanteConformeCadastroDoEstabelecimentoOuDaMatriz() throws Exception {
		List<String> linhas = bloco0("|0110|1|1|1||");
		linhas.addAll(List.of(
				"|0140||EMPRESA EXEMPLO FILIAL 2|11222333000262|SP||3550308|||",
				"|0140||EMPRESA EXEMPLO FILIAL 3|11222333000343|SP||3550308|||",
				"|0190|UN|UNIDADE|",
				"|0200|MED|MEDICAMENTO QUE E CADEIRA|||UN|00|94017900|||||",
				"|A001|0|",
				"|A010|11222333000181|",
				"|A100|0|1|EX|00||||1|15012024||100,00|0||100,00|1,65|100,00|7,60||||",
				"|A170|1|CAD||100,00||03|0|50|100,00|1,6500|1,65|50|100,00|7,6000|7,60|CTA1||", // 22
				"|C001|0|",
				"|C010|11222333000181|2|",
				c100("1", "0", "P1", "1"),
				c170(1, "MED", "5102", "01", "1,6500", "01", "7,6000"), // 27
				c170(2, "ARR", "5102", "01", "1,6500", "01", "7,6000"), // 28
				c100("0", "1", "P1", "2"),
				c170(1, "SOJ", "1101", "60", "0,9900", "60", "4,5600"), // 30
				c170(2, "SOJ", "1102", "60", "0,8250", "60", "3,8000"), // 31
				c100("0", "1", "PF", "3"),
				c170(1, "CAD", "1102", "50", "1,6500", "50", "7,6000"), // 33
				c100("0", "0", "P1", "4"),
				c170(1, "CAD", "3102", "50", "1,6500", "50", "7,6000"), // 35
				"|C180|65|01012024|31012024|MED|30049099||100,00|",
				"|C181|01|5102|100,00||100,00|1,6500|||1,65||", // 37
				"|C185|06|5102|100,00||100,00|0,0000|||0,00||", // 38
				"|C190|55|01012024|31012024|ARR|10062010||100,00|",
				"|C191|99888777000100|50|1102|100,00||100,00|1,6500|||1,65||", // 40
				"|C195|99888777000100|70|1102|100,00||100,00|0,0000|||0,00||",
				"|C010|11222333000262|2|",
				c100("1", "0", "P1", "5"),
				c170(1, "MED", "5102", "01", "1,6500", "01", "7,6000"), // 44
				c100("0", "1", "PF", "6"),
				c170(1, "CAD", "1102", "50", "1,6500", "50", "7,6000"), // 46
				"|C010|11222333000343|2|",
				c100("1", "0", "P1", "7"),
				c170(1, "MED", "5102", "01", "1,6500", "01", "7,6000"),
				EXEMPLO.get(7),
				"|F001|0|",
				"|F010|11222333000181|",
				"|F100|0|P1|ARR|15012024|100,00|50|100,0000|1,6500|1,65|50|100,0000|7,6000|7,60||0|CTA1||COMPRA|")); // 55
		linhas.addAll(EXEMPLO.subList(9, EXEMPLO.size()));

		assertEquals(List.of("MSG_IND_ORIG_CREDITO_ESTRANGEIRO@22", "MSG_COMPATIBILIDADE_NCM_TRIB_MONO@27",
				"MSG_COMPATIBILIDADE_NCM_ALIQ_ZERO@28", "MSG_COMPATIBILIDADE_NCM_ALIQ_ZERO@28",
				"MSG_ALIQ_PRESUMIDO_NCM@30", "MSG_ALIQ_PRESUMIDO_NCM@30",
				"MSG_CST_CFOP_REVENDA_CREDITO_PRESUMIDO@31", "MSG_CST_CFOP_REVENDA_CREDITO_PRESUMIDO@31",
				"MSG_COMPATIBILIDADE_PART@33", "MSG_COMPATIBILIDADE_PART@33", "MSG_CFOP_IMPORTACAO@35",
				"MSG_COMPATIBILIDADE_NCM_TRIB_MONO@37", "MSG_COMPATIBILIDADE_NCM_TRIB_MONO@38", "MSG_COMPATIBILIDADE_NCM_ALIQ_ZERO@40",
				"MSG_COMPATIBILIDADE_NCM_TRIB_MONO@44", "MSG_COMPATIBILIDADE_PART@46", "MSG_COMPATIBILIDADE_PART@46",
				"MSG_COMPATIBILIDADE_NCM_ALIQ_ZERO@55", "MSG_COMPATIBILIDADE_NCM_ALIQ_ZERO@55"),
				descrever(importarEValidar(pasta, montar(linhas), 1000), MENSAGENS));
	}

	/**
	 * A code of a document that is not in the registry of its establishment (0150, 0190, 0200,
	 * 0400, 0450), for the main establishment, for a branch without registry (the main
	 * establishment's is used) and for a branch with its own 0190 and 0200 (its own is used).
	 */
	@Test
	void codigoAusenteDoCadastroDoEstabelecimento() throws Exception {
		List<String> linhas = bloco0("|0110|1|1|1||");
		linhas.addAll(List.of(
				"|0400|NAT1|VENDA|",
				"|0450|INF1|INFORMACAO COMPLEMENTAR|",
				"|0140||EMPRESA EXEMPLO FILIAL 2|11222333000262|SP||3550308|||",
				"|0140||EMPRESA EXEMPLO FILIAL 3|11222333000343|SP||3550308|||",
				"|0190|UN|UNIDADE|",
				"|0200|MED|MEDICAMENTO|||UN|00|30049099|||||",
				EXEMPLO.get(5),
				"|C001|0|",
				"|C010|11222333000181|2|",
				c100("1", "0", "P1", "1"),
				"|C110|INF1||",
				comNatureza(c170(1, "CAD", "5102", "01", "1,6500", "01", "7,6000"), "UN", "NAT1"),
				c100("1", "0", "P9", "2"), // 28
				"|C110|INF9||", // 29
				comNatureza(c170(1, "XXX", "5102", "01", "1,6500", "01", "7,6000"), "KG", "NAT9"), // 30
				"|C010|11222333000262|2|",
				c100("1", "0", "P1", "3"),
				comNatureza(c170(1, "CAD", "5102", "01", "1,6500", "01", "7,6000"), "UN", "NAT1"),
				c100("1", "0", "P9", "4"), // 34
				comNatureza(c170(1, "XXX", "5102", "01", "1,6500", "01", "7,6000"), "KG", "NAT1"), // 35
				"|C010|11222333000343|2|",
				c100("1", "0", "P1", "5"),
				comNatureza(c170(1, "CAD", "5102", "01", "1,6500", "01", "7,6000"), "UN", "NAT1"))); // 38
		linhas.addAll(EXEMPLO.subList(7, EXEMPLO.size()));

		assertEquals(List.of("MSG_EXISTE_COD_PART@28", "MSG_EXISTE_COD_INF@29",
				"MSG_EXISTE_COD_ITEM@30", "MSG_EXISTE_COD_NAT@30", "MSG_EXISTE_UNID@30",
				"MSG_EXISTE_COD_PART@34", "MSG_EXISTE_COD_ITEM@35", "MSG_EXISTE_UNID@35", "MSG_EXISTE_COD_ITEM@38"),
				descrever(importarEValidar(pasta, montar(linhas), 1000), "MSG_EXISTE_COD_PART", "MSG_EXISTE_UNID",
						"MSG_EXISTE_COD_ITEM", "MSG_EXISTE_COD_NAT", "MSG_EXISTE_COD_INF"));
	}

	/** The C170 with the given unit and nature of operation. */
	private static String comNatureza(String c170, String unid, String codNat) {
		String[] campos = c170.split("\\|", -1);
		campos[6] = unid;
		campos[12] = codNat;
		return String.join("|", campos);
	}

	/**
	 * A legal entity in the cumulative regime only (0110.COD_INC_TRIB 2) has no credit: the item
	 * bought with a credit CST is reported once, at its 0200, for PIS and COFINS together, and so is
	 * the item bought with a credit CST for COFINS alone.
	 */
	@Test
	void itemComCreditoNoRegimeCumulativo() throws Exception {
		List<String> linhas = bloco0("|0110|2|||9|");
		linhas.addAll(List.of("|0200|MES|MESA|||UN|00|94036000|||||", EXEMPLO.get(5), "|C001|0|", "|C010|11222333000181|2|",
				c100("0", "1", "P1", "1"),
				c170(1, "CAD", "1102", "50", "0,6500", "50", "3,0000"),
				c170(2, "ARR", "1102", "70", "0,0000", "70", "0,0000"),
				c170(3, "MES", "1102", "70", "0,0000", "50", "3,0000")));
		linhas.addAll(EXEMPLO.subList(7, EXEMPLO.size()));

		assertEquals(List.of("MSG_REGIME_APURACAO_4007_V1@13", "MSG_REGIME_APURACAO_4007_V1@14"), descrever(importarEValidar(pasta, montar(linhas), 1000), MENSAGENS));
	}
}
