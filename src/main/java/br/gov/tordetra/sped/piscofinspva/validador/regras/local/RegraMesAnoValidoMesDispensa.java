/*
 * Checks that MES_DISPENSA starts with a month from 01 to 12.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraMesAnoValidoMesDispensa extends RegraMesAnoValidoAbstrata {

	@Override
	public String getNomeCampo() {
		return "MES_DISPENSA";
	}
}
