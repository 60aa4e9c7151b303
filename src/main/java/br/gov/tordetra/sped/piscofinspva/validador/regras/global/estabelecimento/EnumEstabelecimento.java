/*
 * Constants whose name() keys the SQL text that rule classes request through getSql, such as
 * REG_0140, JOIN_NCM and ALIQ_HAVING.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;


public enum EnumEstabelecimento {

    ESTABELECIMENTO_SEM_CADASTRO,

    REG_0140,

    REG_0200,  

    JOIN_CADASTRO,
    JOIN_CADASTRO_1002_V2,

    ID_MATRIZ,

    ID_NORMAL,

    JOIN_NCM,

    JOIN_NCM_F100,

    ALIQ_GROUP_BY,

    ALIQ_HAVING,

    AND_EX_IPI,

    JOIN_TABELA_NCM,

    NCM_NAO_VAZIO

}
