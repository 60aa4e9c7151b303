/*
 * Binds the differentiated contribution rate rule to the ALIQ_PIS rate column and the CST_PIS code
 * column.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqDiferenciadaContribuicaoPis extends RegraAliqDiferenciadaContribuicaoAbstrata {

	@Override
	protected String getCampoAliq() {
		return "ALIQ_PIS";
	}

	@Override
	protected String getCampoCst() {
		return "CST_PIS";
	}

}
