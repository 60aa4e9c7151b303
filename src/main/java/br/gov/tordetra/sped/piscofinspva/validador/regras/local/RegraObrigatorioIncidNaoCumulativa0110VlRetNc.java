/*
 * Applies the base class's non-cumulative zero requirement to the field VL_RET_NC.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraObrigatorioIncidNaoCumulativa0110VlRetNc extends RegraObrigatorioIncidNaoCumulativa0110Abstrata {

	@Override
	public String getNomeCampo() {
		return "VL_RET_NC";
	}

}
