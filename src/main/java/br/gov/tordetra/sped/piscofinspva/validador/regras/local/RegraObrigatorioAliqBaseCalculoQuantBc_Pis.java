/*
 * Binds the CST-driven requirement rule to QUANT_BC_PIS, using the QUANT_BC key with the CST_PIS
 * value.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * Preenchimento condicional conforme o CST_PIS
 *
 */
public class RegraObrigatorioAliqBaseCalculoQuantBc_Pis extends RegraObrigatorioAliqBaseCalculoAbstrata {

    public String getNomeCampo() {
        return "QUANT_BC_PIS";
    }

    public EnumCampoPisCofins getEnumCampoPisCofins() {
        return EnumCampoPisCofins.QUANT_BC;
    }

    public String getNomeCampoCst() {
        return "CST_PIS";
    }

    /**
     * The PIS prefix makes the exclusive checks pair VL_BC_PIS with QUANT_BC_PIS, and ALIQ_PIS
     * with ALIQ_PIS_QUANT.
     */
    public String getPC() {
        return "PIS";
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
