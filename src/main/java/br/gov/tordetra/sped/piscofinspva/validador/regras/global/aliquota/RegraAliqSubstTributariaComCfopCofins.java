/*
 * Supplies the COFINS rate and CST field names to the with-CFOP variant of the gated substitution
 * rate rule.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqSubstTributariaComCfopCofins extends RegraAliqSubstTributariaComCfopAbstrata {
	
	@Override
	protected String getCampoAliq() {
		return "ALIQ_COFINS";
	}

	@Override
	protected String getCampoCst() {
		return "CST_COFINS";
	}
	
}
