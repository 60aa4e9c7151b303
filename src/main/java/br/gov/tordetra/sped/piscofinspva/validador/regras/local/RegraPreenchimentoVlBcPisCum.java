/*
 * Applies the cumulative base rule to the VL_BC_PIS_CUM field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraPreenchimentoVlBcPisCum extends RegraPreenchimentoAbstrata {
	public String getNomeCampo() { return "VL_BC_PIS_CUM"; }
}
