/*
 * Makes the quantity rule read QUANT_BC_PIS, ALIQ_PIS_QUANT and CST_PIS alongside VL_PIS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlQuantPis extends RegraVlQuantPisCofinsAbstrata  {

    @Override
    public String getNomeCampo() {
        return "VL_PIS";
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
