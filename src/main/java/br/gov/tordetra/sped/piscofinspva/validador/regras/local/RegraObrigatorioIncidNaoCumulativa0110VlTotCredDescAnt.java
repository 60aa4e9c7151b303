/*
 * Applies the base class's non-cumulative zero requirement to the field VL_TOT_CRED_DESC_ANT.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraObrigatorioIncidNaoCumulativa0110VlTotCredDescAnt extends RegraObrigatorioIncidNaoCumulativa0110Abstrata {

	@Override
	public String getNomeCampo() {
		return "VL_TOT_CRED_DESC_ANT";
	}

}
