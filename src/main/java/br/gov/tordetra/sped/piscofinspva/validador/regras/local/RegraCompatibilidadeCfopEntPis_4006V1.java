/*
 * Supplies CST_PIS as the field name that the inherited RegraCompatibilidadeCfopEntAbstrata_4006V1
 * check reads.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCompatibilidadeCfopEntPis_4006V1 extends RegraCompatibilidadeCfopEntAbstrata_4006V1 {

    @Override
    public String getNomeCampo() {
        return "CST_PIS";
    }

}
