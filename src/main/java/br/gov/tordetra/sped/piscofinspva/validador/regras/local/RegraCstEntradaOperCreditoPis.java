/*
 * Applies the entry-operation credit CST check to CST_PIS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCstEntradaOperCreditoPis extends RegraCstEntradaOperCreditoAbstrata {

    
    @Override
    public String getNomeCampo() {
        return "CST_PIS";
    }

}
