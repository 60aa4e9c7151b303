/*
 * Binds the CST-driven requirement rule to VL_BC_COFINS, using the VL_BC key with the CST_COFINS
 * value.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * Preenchimento condicional conforme o CST_COFINS
 *
 */
public class RegraObrigatorioAliqBaseCalculoVlBc_Cofins extends RegraObrigatorioAliqBaseCalculoAbstrata {

    public String getNomeCampo() {
        return "VL_BC_COFINS";
    }

    public EnumCampoPisCofins getEnumCampoPisCofins() {
        return EnumCampoPisCofins.VL_BC;
    }

    public String getNomeCampoCst() {
        return "CST_COFINS";
    }

    /**
     * The COFINS prefix makes the exclusive checks pair VL_BC_COFINS with QUANT_BC_COFINS, and
     * ALIQ_COFINS with ALIQ_COFINS_QUANT.
     */
    public String getPC() {
        return "COFINS";
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
