/*
 * Applies the base class's non-cumulative zero requirement to the field VL_CONT_NC_REC.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraObrigatorioIncidNaoCumulativa0110VlContNcRec extends RegraObrigatorioIncidNaoCumulativa0110Abstrata {

	@Override
	public String getNomeCampo() {
		return "VL_CONT_NC_REC";
	}

}
