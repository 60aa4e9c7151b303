/*
 * Applies the COD_CONT "3"/"53" requirement to QUANT_BC_COFINS and inherits all checking from the
 * base.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraObrigatorioContribProdutoQuantBcCofins extends RegraObrigatorioContribProdutoAbstrata {

	@Override
	public String getNomeCampo() {
		return "QUANT_BC_COFINS";
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
