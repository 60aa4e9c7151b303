/*
 * F130 basic-credit check on ALIQ_PIS and CST_PIS. It takes the ALIQ_0_650_1_650 branch and the
 * ALIQ_PIS_CRED join.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqCreditoBasicoPisF130 extends RegraAliqCreditoBasicoF130Abstrata {
  @Override
  protected String getCampoAliq() {
    return "ALIQ_PIS";
  }

  @Override
  protected String getCampoCst() {
    return "CST_PIS";
  }

}
