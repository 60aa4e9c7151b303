/*
 * Basic-credit rate check on ALIQ_PIS and CST_PIS, which selects the ALIQ_0_650_1_650 condition.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqCreditoBasicoPis extends RegraAliqCreditoBasicoAbstrata {

  @Override
  protected String getCampoAliq() {
    return "ALIQ_PIS";
  }

  @Override
  protected String getCampoCst() {
    return "CST_PIS";
  }

}
