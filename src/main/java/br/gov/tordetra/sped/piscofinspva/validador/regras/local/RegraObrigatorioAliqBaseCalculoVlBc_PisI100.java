/*
 * Same VL_BC_PIS check, reading the CST from a field named CST instead of CST_PIS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * Preenchimento condicional conforme o CST_PIS
 *
 */
public class RegraObrigatorioAliqBaseCalculoVlBc_PisI100 extends RegraObrigatorioAliqBaseCalculoVlBc_Pis {

    public String getNomeCampoCst() {
        return "CST";
    }

}
