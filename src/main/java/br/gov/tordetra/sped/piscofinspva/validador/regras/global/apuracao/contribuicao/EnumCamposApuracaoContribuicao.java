/*
 * Gives each field its index in the six-element rows of the contribution tables, from CST at 0 to
 * VL at 5.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

public enum EnumCamposApuracaoContribuicao {
	
	CST(0),
	COD_INC_TRIB(1),
	ALIQ_PIS(2),
	ALIQ_COFINS(3),
	ALIQ_QUANT(4),
	VL(5);

	private int posicaoCampo;
	
	EnumCamposApuracaoContribuicao(int posicaoCampo) {
		this.posicaoCampo = posicaoCampo;
	}

	public int getPosicaoCampo() {
		return posicaoCampo;
	}
}
