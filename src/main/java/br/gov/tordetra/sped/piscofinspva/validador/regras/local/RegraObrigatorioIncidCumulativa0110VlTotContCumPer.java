/*
 * Applies the base class's cumulative-incidence requirement to the field VL_TOT_CONT_CUM_PER.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraObrigatorioIncidCumulativa0110VlTotContCumPer extends RegraObrigatorioIncidCumulativa0110Abstrata {

	@Override
	public String getNomeCampo() {
		return "VL_TOT_CONT_CUM_PER";
	}

}
