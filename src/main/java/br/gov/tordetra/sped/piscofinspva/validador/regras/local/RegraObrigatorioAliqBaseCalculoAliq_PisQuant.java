/*
 * Binds the CST-driven requirement rule to ALIQ_PIS_QUANT, looked up with the ALIQ_QUANT key
 * against the CST_PIS value.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * Preenchimento condicional conforme o CST_PIS
 *
 */
public class RegraObrigatorioAliqBaseCalculoAliq_PisQuant extends RegraObrigatorioAliqBaseCalculoAbstrata {

    public String getNomeCampo() {
        return "ALIQ_PIS_QUANT";
    }

    public EnumCampoPisCofins getEnumCampoPisCofins() {
        return EnumCampoPisCofins.ALIQ_QUANT;
    }

    public String getNomeCampoCst() {
        return "CST_PIS";
    }

    /**
     * The PIS prefix makes the exclusive checks pair ALIQ_PIS with ALIQ_PIS_QUANT, and VL_BC_PIS
     * with QUANT_BC_PIS.
     */
    public String getPC() {
        return "PIS";
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
