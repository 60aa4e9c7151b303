/*
 * Binds the F100 4004V1 value rule to VL_PIS and returns null for other message fields.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlPisF100_4004V1 extends RegraVlPisCofinsF100_4004V1Abstrata  {

    @Override
    public String getNomeCampo() {
        return "VL_PIS";
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
