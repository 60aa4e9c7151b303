/*
 * SQL fragment names; JOIN_TABELA_ALIQ is rendered through getSql for each rate-table join.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public enum EnumAliq {
    INTERMEDIARIO_C400,
    JOIN_TABELA_ALIQ,
    PROC_REF,
    JOIN_PAI_ALIQ,
    PROC_REF_NULL,
    WHERE,
    NCM_EM_ALIQ_AGRO_FRIGO
}
