/*
 * Applies the record 0000 period check to the record's DT_RECEB date.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraDataDentroPeriodoEscrituracaoDtReceb extends RegraDataDentroPeriodoEscrituracao0000Abstrata {

	@Override
	public String getCampoData() {
		return "DT_RECEB";
	}

}
