/*
 * Supplies the COFINS field names and three accepted alíquotas, 3.00, 7.60 and 4.00, to the
 * 4004_V1 alíquota check as VALOR1 to VALOR3.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

public class RegraValidaAliqBasicaCofins4004V1 extends RegraValidaAliqBasicaAbstrata4004V1 {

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
		return new String[]{"3.00","7.60", "4.00"};
	}
}
