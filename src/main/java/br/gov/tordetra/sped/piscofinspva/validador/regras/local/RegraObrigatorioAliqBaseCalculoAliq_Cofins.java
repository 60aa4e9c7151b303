/*
 * Binds the CST-driven requirement rule to ALIQ_COFINS, taking its requirement type from the
 * CST_COFINS value combined with the ALIQ key.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * Preenchimento condicional conforme o CST_COFINS
 *
 */
public class RegraObrigatorioAliqBaseCalculoAliq_Cofins extends RegraObrigatorioAliqBaseCalculoAbstrata {

    public String getNomeCampo() {
        return "ALIQ_COFINS";
    }

    public EnumCampoPisCofins getEnumCampoPisCofins() {
        return EnumCampoPisCofins.ALIQ;
    }

    public String getNomeCampoCst() {
        return "CST_COFINS";
    }

    /**
     * The COFINS prefix makes the exclusive checks pair ALIQ_COFINS with ALIQ_COFINS_QUANT.
     */
    public String getPC() {
        return "COFINS";
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
