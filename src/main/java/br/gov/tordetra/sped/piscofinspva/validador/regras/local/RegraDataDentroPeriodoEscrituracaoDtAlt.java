/*
 * Applies the record 0000 period check to the record's DT_ALT date.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraDataDentroPeriodoEscrituracaoDtAlt extends RegraDataDentroPeriodoEscrituracao0000Abstrata {

	@Override
	public String getCampoData() {
		return "DT_ALT";
	}

}
