/*
 * Supplies the COFINS field names and the accepted alíquotas 3.00 and 7.60 to the base alíquota
 * check, which sends them as VALOR1 and VALOR2.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

public class RegraValidaAliqBasicaCofins extends RegraValidaAliqBasicaAbstrata {

	@Override
	public String getNomeCampoCst() {
		return "CST_COFINS";
	}

	@Override
	public String getNomeCampoAliq() {
		return "ALIQ_COFINS";
	}

	@Override
	public String[] getAliquotasValidas() {
		return new String[]{"3.00","7.60"};
	}
}
