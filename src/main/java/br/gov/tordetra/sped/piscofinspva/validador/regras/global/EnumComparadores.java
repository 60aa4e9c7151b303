/*
 * Pairs each comparison operator or tolerance with a symbol string and a display description;
 * callers read the symbol, as the base-of-calculation rules do to pass tolerances into queries.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

public enum EnumComparadores {
    IGUAL("=", "Igual"), 
    DIFERENTE("!=", "Diferente"), 
    MAIOR(">", "Maior"), 
    MENOR("<", "Menor"), 
    MAIORIGUAL(">=", "Maior ou Igual"), 
    MENORIGUAL("<=", "Menor ou Igual"),
    /**
     * The tolerance entries keep a number, not an operator, in the symbol slot.
     */
    TOLERANCIA("0.5", ""),
    TOLERANCIA_AVISO("0.10", ""),
    TOLERANCIA_10_REAIS("10", ""),
    SEM_TOLERANCIA("-1", ""),
    DIFERENTE_TOLERANCIA("!=", ""),
    LIKE("LIKE", ""),
    ENTRE("", "Entre");
    
    private String comparador;
    private String descricao;

    EnumComparadores(String comparador, String descricao) {
        this.comparador = comparador;
        this.descricao = descricao;
    }
    
    public String getSimboloComparador() {
        return comparador;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Scans constants in declaration order, returning the first symbol match or null; "!=" yields
     * DIFERENTE, never DIFERENTE_TOLERANCIA.
     */
    public EnumComparadores getComparador(String comparador) {
        for(EnumComparadores comparadorEnum : EnumComparadores.values()) {
            if(comparadorEnum.getSimboloComparador().equals(comparador)) {
                return comparadorEnum;
            }
        }
        return null;
    }
    
    /**
     * Entries with an empty description, such as LIKE, print as an empty string.
     */
    @Override
    public String toString() {
        return descricao;
    }
}
