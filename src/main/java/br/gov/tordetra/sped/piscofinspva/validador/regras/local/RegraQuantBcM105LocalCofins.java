/*
 * Applies the shared M105 quantity check to QUANT_BC_COFINS, using CST_COFINS and its total.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraQuantBcM105LocalCofins extends RegraQuantBcM105LocalAbstrata {

	@Override
	public String getNomeCampo() {
		return "QUANT_BC_COFINS";
	}

}
