/*
 * Binds the CST-driven requirement rule to VL_PIS, using the VL key with the CST_PIS value.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * Preenchimento condicional conforme o CST_PIS
 *
 */
public class RegraObrigatorioAliqBaseCalculoVl_Pis extends RegraObrigatorioAliqBaseCalculoAbstrata {

    public String getNomeCampo() {
        return "VL_PIS";
    }

    public EnumCampoPisCofins getEnumCampoPisCofins() {
        return EnumCampoPisCofins.VL;
    }

    public String getNomeCampoCst() {
        return "CST_PIS";
    }

    /**
     * A blank CST_PIS, or no requirement found for it, yields no inconsistency for VL_PIS.
     */
    public String getPC() {
        return "PIS";
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
