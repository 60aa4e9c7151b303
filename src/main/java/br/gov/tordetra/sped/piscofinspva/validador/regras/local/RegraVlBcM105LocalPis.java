/*
 * Returns VL_BC_PIS as the field name used by the inherited RegraVlBcM105LocalAbstrata rule.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlBcM105LocalPis extends RegraVlBcM105LocalAbstrata {

    @Override
    public String getNomeCampo() {
        return "VL_BC_PIS";
    }

}
