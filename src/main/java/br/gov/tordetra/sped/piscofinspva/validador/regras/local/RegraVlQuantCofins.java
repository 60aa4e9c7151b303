/*
 * Any name other than VL_PIS makes the quantity rule read the COFINS quantity fields.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlQuantCofins extends RegraVlQuantPisCofinsAbstrata  {

    @Override
    public String getNomeCampo() {
        return "VL_COFINS";
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
