/*
 * Points the F130 rule at VL_PIS, VL_BC_PIS, ALIQ_PIS, CST_PIS and IND_NR_PARC.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlPisF130 extends RegraVlPisCofinsF130Abstrata  {

    @Override
    public String getNomeCampo() {
        return "VL_PIS";
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
