/*
 * Applies the fixed-asset credit CST check to CST_PIS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCstCredAtivImobPis extends RegraCstCredAtivImobAbstrata {

    @Override
    public String getNomeCampo() {
        return "CST_PIS";
    }
}
