/*
 * Applies the C170 merchandise-value rule to the VL_MERC field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

public class RegraVlMercC170VlMerc extends RegraVlMercC170Abstrata{
    @Override
    protected String getCampo() {
        return "VL_MERC";
    }
}
