/*
 * Supplies the PIS rate and CST field names to the without-CFOP variant of the gated substitution
 * rate rule.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqSubstTributariaSemCfopPis extends RegraAliqSubstTributariaSemCfopAbstrata {
	
	@Override
	protected String getCampoAliq() {
		return "ALIQ_PIS";
	}

	@Override
	protected String getCampoCst() {
		return "CST_PIS";
	}
	
}
