/*
 * Ties five PIS/COFINS value fields to fixed positions 0 to 4; get scans values() in order and
 * returns the matching constant, or null for any other position such as 5 or -1.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public enum EnumCampoPisCofins {
    
    ALIQ(0), VL_BC(1), ALIQ_QUANT(2), QUANT_BC(3), VL(4);
    
    private int posicaoCampoPisCofins;
    
    EnumCampoPisCofins(int posicaoCampoPisCofins) {
        this.posicaoCampoPisCofins = posicaoCampoPisCofins;
    }
    
    public static EnumCampoPisCofins get(int posicaoCampo) {
        for (EnumCampoPisCofins campo : values()) {
            if (campo.posicaoCampoPisCofins == posicaoCampo) {
                return campo;
            }
        }
        return null;
    }
    
    public int getPosicaoCampo() {
        return posicaoCampoPisCofins;
    }
}
