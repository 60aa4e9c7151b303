/*
 * Applies the base class's non-cumulative zero requirement to the field VL_OUT_DED_NC.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraObrigatorioIncidNaoCumulativa0110VlOutDedNc extends RegraObrigatorioIncidNaoCumulativa0110Abstrata {

	@Override
	public String getNomeCampo() {
		return "VL_OUT_DED_NC";
	}

}
