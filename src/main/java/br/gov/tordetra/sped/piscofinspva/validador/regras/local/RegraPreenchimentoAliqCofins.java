/*
 * Applies the two-rate rule to the ALIQ_COFINS and ALIQ_COFINS_QUANT fields.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraPreenchimentoAliqCofins extends RegraPreenchimentoAliqAbstrata {

	protected String getCampoAliq()      { return "ALIQ_COFINS";       }

	protected String getCampoAliqQuant() { return "ALIQ_COFINS_QUANT"; }

}
