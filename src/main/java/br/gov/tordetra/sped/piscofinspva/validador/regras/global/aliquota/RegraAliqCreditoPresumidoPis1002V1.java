/*
 * Binds the '9'-filtered presumed-credit check to ALIQ_PIS and CST_PIS, with ALIQ_PIS_CRED in the
 * second join.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqCreditoPresumidoPis1002V1 extends RegraAliqCreditoPresumido1002V1Abstrata {

  @Override
  protected String getCampoAliq() {
    return "ALIQ_PIS";
  }

  @Override
  protected String getCampoCst() {
    return "CST_PIS";
  }

}
