/*
 * Binds the CST-driven requirement rule to ALIQ_COFINS_QUANT, looked up with the ALIQ_QUANT key
 * against the CST_COFINS value.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * Preenchimento condicional conforme o CST_COFINS
 *
 */
public class RegraObrigatorioAliqBaseCalculoAliq_CofinsQuant extends RegraObrigatorioAliqBaseCalculoAbstrata {

    public String getNomeCampo() {
        return "ALIQ_COFINS_QUANT";
    }

    public EnumCampoPisCofins getEnumCampoPisCofins() {
        return EnumCampoPisCofins.ALIQ_QUANT;
    }

    public String getNomeCampoCst() {
        return "CST_COFINS";
    }

    /**
     * With prefix COFINS, the exclusive checks compare ALIQ_COFINS with ALIQ_COFINS_QUANT, or
     * VL_BC_COFINS with QUANT_BC_COFINS.
     */
    public String getPC() {
        return "COFINS";
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
