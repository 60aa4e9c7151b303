/*
 * Reads the location directly from the record's UF field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraValidaIeUf extends RegraValidaIe {
	@Override
	public String getCampoCodMunUf() {
		return "UF";
	}
	
	
}
