/*
 * Applies the COD_CONT "3"/"53" requirement to ALIQ_PIS_QUANT and inherits all checking from the
 * base.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraObrigatorioContribProdutoAliqPisQuant extends RegraObrigatorioContribProdutoAbstrata {

	@Override
	public String getNomeCampo() {
		return "ALIQ_PIS_QUANT";
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
