/*
 * Runs the same rule on ALIQ_COFINS, but reads the CST from a column named plain CST instead of
 * CST_COFINS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqDiferenciadaContribuicaoCofins_I100 extends RegraAliqDiferenciadaContribuicaoAbstrata {

	@Override
	protected String getCampoAliq() {
		return "ALIQ_COFINS";
	}

	@Override
	protected String getCampoCst() {
		return "CST";
	}


}
