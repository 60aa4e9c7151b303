/*
 * Runs the same rule on ALIQ_PIS, but reads the CST from a column named plain CST instead of
 * CST_PIS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqDiferenciadaContribuicaoPis_I100 extends RegraAliqDiferenciadaContribuicaoAbstrata {

	@Override
	protected String getCampoAliq() {
		return "ALIQ_PIS";
	}

	@Override
	protected String getCampoCst() {
		return "CST";
	}
}
