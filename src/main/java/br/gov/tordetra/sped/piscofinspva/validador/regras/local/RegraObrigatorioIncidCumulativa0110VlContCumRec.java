/*
 * Applies the base class's cumulative-incidence requirement to the field VL_CONT_CUM_REC.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraObrigatorioIncidCumulativa0110VlContCumRec extends RegraObrigatorioIncidCumulativa0110Abstrata {

	@Override
	public String getNomeCampo() {
		return "VL_CONT_CUM_REC";
	}

}
