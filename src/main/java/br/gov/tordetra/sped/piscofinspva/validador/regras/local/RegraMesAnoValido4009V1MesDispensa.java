/*
 * Checks MES_DISPENSA as a month/year no earlier than December 2002.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraMesAnoValido4009V1MesDispensa extends RegraMesAnoValido4009V1Abstrata {

	@Override
	public String getNomeCampo() {
		return "MES_DISPENSA";
	}
}
