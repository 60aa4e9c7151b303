/*
 * Binds the CST-driven requirement rule to VL_COFINS, using the VL key with the CST_COFINS value.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * Preenchimento condicional conforme o CST_COFINS
 *
 */
public class RegraObrigatorioAliqBaseCalculoVl_Cofins extends RegraObrigatorioAliqBaseCalculoAbstrata {

    public String getNomeCampo() {
        return "VL_COFINS";
    }

    public EnumCampoPisCofins getEnumCampoPisCofins() {
        return EnumCampoPisCofins.VL;
    }

    public String getNomeCampoCst() {
        return "CST_COFINS";
    }

    /**
     * A blank CST_COFINS, or no requirement found for it, yields no inconsistency for VL_COFINS.
     */
    public String getPC() {
        return "COFINS";
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
