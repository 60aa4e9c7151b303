/*
 * F130 basic-credit check on ALIQ_COFINS and CST_COFINS. Because the field is not ALIQ_PIS, it
 * gets the ALIQ_3_000_7_600 condition.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqCreditoBasicoCofinsF130 extends RegraAliqCreditoBasicoF130Abstrata {

  @Override
  protected String getCampoAliq() {
    return "ALIQ_COFINS";
  }

  @Override
  protected String getCampoCst() {
    return "CST_COFINS";
  }
}
