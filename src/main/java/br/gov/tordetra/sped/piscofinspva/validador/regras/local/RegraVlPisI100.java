/*
 * Makes the I100 rule check VL_PIS against VL_BC_PIS, ALIQ_PIS and the CST field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlPisI100 extends RegraVlPisCofinsI100Abstrata  {

    @Override
    public String getNomeCampo() {
        return "VL_PIS";
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
