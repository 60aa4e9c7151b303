/*
 * Binds the CST-driven requirement rule to ALIQ_PIS, its requirement type looked up from the
 * CST_PIS value with the ALIQ key.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * Preenchimento condicional conforme o CST_PIS
 *
 */
public class RegraObrigatorioAliqBaseCalculoAliq_Pis extends RegraObrigatorioAliqBaseCalculoAbstrata {

    public String getNomeCampo() {
        return "ALIQ_PIS";
    }

    public EnumCampoPisCofins getEnumCampoPisCofins() {
        return EnumCampoPisCofins.ALIQ;
    }

    public String getNomeCampoCst() {
        return "CST_PIS";
    }

    /**
     * The PIS prefix makes the exclusive checks pair ALIQ_PIS with ALIQ_PIS_QUANT.
     */
    public String getPC() {
        return "PIS";
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

}
