/*
 * Applies the VL_ITEM value rule, with CST_PIS as the code field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraMaiorZeroC181 extends RegraMaiorZeroC18XAbstrata {

    @Override
    public String getCampoCst() {
        return "CST_PIS";
    }

}
