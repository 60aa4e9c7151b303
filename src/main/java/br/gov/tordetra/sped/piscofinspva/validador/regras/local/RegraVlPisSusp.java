/*
 * Applies the F100 4004V1 rule to VL_PIS_SUSP instead of VL_PIS, returning null for other message
 * fields.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlPisSusp extends RegraVlPisCofinsF100_4004V1Abstrata  {

    @Override
    public String getNomeCampo() {
        return "VL_PIS_SUSP";
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
