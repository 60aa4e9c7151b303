/*
 * Binds the differentiated contribution rate rule to the ALIQ_COFINS rate column and the
 * CST_COFINS code column.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqDiferenciadaContribuicaoCofins extends RegraAliqDiferenciadaContribuicaoAbstrata {

	@Override
	protected String getCampoAliq() {
		return "ALIQ_COFINS";
	}

	@Override
	protected String getCampoCst() {
		return "CST_COFINS";
	}
}
