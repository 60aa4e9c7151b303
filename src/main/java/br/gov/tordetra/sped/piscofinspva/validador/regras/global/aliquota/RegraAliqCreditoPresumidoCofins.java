/*
 * Presumed-credit rate check on ALIQ_COFINS and CST_COFINS, using a single NCM_ALIQ_AGRO_FRIGO
 * join.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqCreditoPresumidoCofins extends RegraAliqCreditoPresumidoAbstrata {
  @Override
  protected String getCampoAliq() {
    return "ALIQ_COFINS";
  }

  @Override
  protected String getCampoCst() {
    return "CST_COFINS";
  }

}
