// Stand-in for the outside framework (not available): XML-bound description of an external reference table (id and version).
package br.gov.tordetra.atualizartabela.xmlbind.sistema;

public class Tabela {

	private String identificadorTabelaSemVersao;

	private String versao;

	public String getIdentificadorTabelaSemVersao() {
		return identificadorTabelaSemVersao;
	}

	public String getVersao() {
		return versao;
	}
}
