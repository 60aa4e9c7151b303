/*
 * Same ALIQ_PIS check, with the CST taken from a field named CST instead of CST_PIS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * Preenchimento condicional conforme o CST_PIS
 *
 */
public class RegraObrigatorioAliqBaseCalculoAliq_PisI100 extends RegraObrigatorioAliqBaseCalculoAliq_Pis {

    @Override
    public String getNomeCampoCst() {
        return "CST";
    }

}
