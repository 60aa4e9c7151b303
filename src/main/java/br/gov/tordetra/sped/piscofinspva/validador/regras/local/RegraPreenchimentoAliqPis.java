/*
 * Applies the two-rate rule to the ALIQ_PIS and ALIQ_PIS_QUANT fields.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraPreenchimentoAliqPis extends RegraPreenchimentoAliqAbstrata {

	protected String getCampoAliq()      { return "ALIQ_PIS";       }

	protected String getCampoAliqQuant() { return "ALIQ_PIS_QUANT"; }

}
