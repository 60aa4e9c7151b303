/*
 * Enumerates two modes, GERAR and VALIDAR, with no other state or behavior.
 */
package br.gov.tordetra.sped.piscofinspva.validador.constante;

public enum EnumGerarValidar
{
    GERAR, VALIDAR;
}
