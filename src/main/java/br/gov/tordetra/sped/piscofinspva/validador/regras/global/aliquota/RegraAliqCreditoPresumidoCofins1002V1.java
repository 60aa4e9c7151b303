/*
 * Binds the '9'-filtered presumed-credit check to ALIQ_COFINS and CST_COFINS, so its second join
 * uses ALIQ_COFINS_CRED.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqCreditoPresumidoCofins1002V1 extends RegraAliqCreditoPresumido1002V1Abstrata {

  @Override
  protected String getCampoAliq() {
    return "ALIQ_COFINS";
  }

  @Override
  protected String getCampoCst() {
    return "CST_COFINS";
  }

}
