/*
 * Applies the cumulative base rule to the VL_BC_COFINS_CUM field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraPreenchimentoVlBcCofinsCum extends RegraPreenchimentoAbstrata {
	public String getNomeCampo() { return "VL_BC_COFINS_CUM"; }
}
