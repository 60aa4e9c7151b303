/*
 * Same ALIQ_COFINS check, but the CST is read from the record's field named CST rather than
 * CST_COFINS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * Preenchimento condicional conforme o CST_COFINS
 *
 */
public class RegraObrigatorioAliqBaseCalculoAliq_CofinsI100 extends RegraObrigatorioAliqBaseCalculoAliq_Cofins {

    @Override
    public String getNomeCampoCst() {
        return "CST";
    }

}
