/*
 * Takes the location from COD_MUN, whose seven-character codes go through the UF table.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraValidaIeCodMun extends RegraValidaIe {
	@Override
	public String getCampoCodMunUf() {
		return "COD_MUN";
	}
}
