/*
 * Same VL_BC_COFINS check, reading the CST from a field named CST instead of CST_COFINS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * Preenchimento condicional conforme o CST_COFINS
 *
 */
public class RegraObrigatorioAliqBaseCalculoVlBc_CofinsI100 extends RegraObrigatorioAliqBaseCalculoVlBc_Cofins {

    public String getNomeCampoCst() {
        return "CST";
    }

}
