/*
 * Applies the fixed-asset credit CST check to CST_COFINS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCstCredAtivImobCofins extends RegraCstCredAtivImobAbstrata {

    @Override
    public String getNomeCampo() {
        return "CST_COFINS";
    }
}
