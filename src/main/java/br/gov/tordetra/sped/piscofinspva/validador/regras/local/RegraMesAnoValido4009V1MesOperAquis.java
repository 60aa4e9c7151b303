/*
 * Checks MES_OPER_AQUIS as a month/year no earlier than December 2002.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraMesAnoValido4009V1MesOperAquis extends RegraMesAnoValido4009V1Abstrata {

	@Override
	public String getNomeCampo() {
		return "MES_OPER_AQUIS";
	}
}
