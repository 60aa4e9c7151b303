package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The well-formed file of the document tests (records of blocks 0, C, D, F and M of a company of
 * the non-cumulative regime: a sale and a purchase by NF-e, a freight by CT-e, another revenue
 * in F100 and the contribution they make) and the edits the tests make to it.
 */
final class DocumentosTeste {

	/** Sale by NF-e of the company (SP), purchase by NF-e and freight by CT-e from a supplier (RJ). */
	static final List<String> BOM = List.of(
			"|0000|006|0|||01012024|31012024|EMPRESA EXEMPLO LTDA|11222333000181|SP|3550308||00|2|",
			"|0001|0|",
			"|0100|CONTADOR EXEMPLO|12345678909|1SP123456||01001000|RUA EXEMPLO|100||CENTRO|1133334444||contador@exemplo.com.br|3550308|",
			"|0110|1|1|1||",
			"|0140||EMPRESA EXEMPLO LTDA|11222333000181|SP||3550308|||",
			"|0150|F001|FORNECEDOR LTDA|1058|22333444000181|||3304557||RUA A|10||CENTRO|",
			"|0150|C001|CLIENTE LTDA|1058|33444555000181|||3550308||RUA B|20||CENTRO|",
			"|0190|UN|UNIDADE|",
			"|0200|P001|PRODUTO UM|||UN|00|22021000||22||18,00|",
			"|0400|001|VENDA DE MERCADORIA|",
			"|0500|01012024|04|A|5|3.01.01|RECEITA DE VENDAS|||",
			"|A001|1|",
			"|C001|0|",
			"|C010|11222333000181|2|",
			"|C100|1|0|C001|55|00|001|1|35240111222333000181550010000000011000000018|10012024|10012024|1000,00|0|0,00|0,00|1000,00|9|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|16,50|76,00|0,00|0,00|",
			"|C170|1|P001||10,00000|UN|1000,00|0,00|0|000|5102|001|0,00|0,00|0,00|0,00|0,00|0,00|0||||||01|1000,00|1,6500|||16,50|01|1000,00|7,6000|||76,00|3.01.01|",
			"|C100|0|1|F001|55|00|001|500|33240122333444000181550010000005001000005007|05012024|05012024|500,00|0|0,00|0,00|500,00|9|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|",
			"|C170|1|P001||5,00000|UN|500,00|0,00|0|000|2102|001|0,00|0,00|0,00|0,00|0,00|0,00|0||||||70|||||0,00|70|||||0,00|3.01.01|",
			"|D001|0|",
			"|D010|11222333000181|",
			"|D100|0|1|F001|57|00|001||700|33240122333444000181570010000007001000007008|06012024|06012024|0||100,00|0,00|1|100,00|0,00|0,00|0,00|||",
			"|D101|2|100,00|70||||0,00|3.01.01|",
			"|D105|2|100,00|70||||0,00|3.01.01|",
			"|F001|0|",
			"|F010|11222333000181|",
			"|F100|1|C001|P001|15012024|200,00|01|200,00|1,6500|3,30|01|200,00|7,6000|15,20|||3.01.01|||",
			"|I001|1|",
			"|M001|0|",
			"|M200|19,80|0,00|0,00|19,80|0,00|0,00|19,80|0,00|0,00|0,00|0,00|19,80|",
			"|M205|08|691201|19,80|",
			"|M210|01|1200,00|1200,00|0,00|0,00|1200,00|1,6500|||19,80|0,00|0,00|0,00|0,00|19,80|",
			"|M600|91,20|0,00|0,00|91,20|0,00|0,00|91,20|0,00|0,00|0,00|0,00|91,20|",
			"|M605|08|585601|91,20|",
			"|M610|01|1200,00|1200,00|0,00|0,00|1200,00|7,6000|||91,20|0,00|0,00|0,00|0,00|91,20|",
			"|1001|1|");

	private DocumentosTeste() {
	}

	/**
	 * The records with the first one that starts with inicio replaced by the given ones.
	 */
	static List<String> trocar(List<String> registros, String inicio, String... novos) {
		List<String> linhas = new ArrayList<String>(registros);
		int posicao = posicao(linhas, inicio);
		linhas.remove(posicao);
		linhas.addAll(posicao, Arrays.asList(novos));
		return linhas;
	}

	/**
	 * The records with the given ones after the first one that starts with inicio.
	 */
	static List<String> inserirDepois(List<String> registros, String inicio, String... novos) {
		List<String> linhas = new ArrayList<String>(registros);
		linhas.addAll(posicao(linhas, inicio) + 1, Arrays.asList(novos));
		return linhas;
	}

	/**
	 * MESSAGE@line of the given record of the assembled file, as EscrituracaoTeste.descrever
	 * writes it.
	 */
	static String em(String mensagem, String arquivo, String registro) {
		int linha = Arrays.asList(arquivo.split("\r\n")).indexOf(registro);
		if (linha < 0) {
			throw new IllegalArgumentException(registro);
		}
		return mensagem + "@" + (linha + 1);
	}

	private static int posicao(List<String> linhas, String inicio) {
		for (int i = 0; i < linhas.size(); i++) {
			if (linhas.get(i).startsWith(inicio)) {
				return i;
			}
		}
		throw new IllegalArgumentException(inicio);
	}
}
