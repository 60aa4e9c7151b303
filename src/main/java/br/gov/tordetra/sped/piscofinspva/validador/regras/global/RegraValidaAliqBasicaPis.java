/*
 * Supplies the PIS field names and the accepted alíquotas 0.65 and 1.65 to the base alíquota check
 * as VALOR1 and VALOR2.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

public class RegraValidaAliqBasicaPis extends RegraValidaAliqBasicaAbstrata {

	@Override
	public String getNomeCampoCst() {
		return "CST_PIS";
	}

	@Override
	public String getNomeCampoAliq() {
		return "ALIQ_PIS";
	}

	@Override
	public String[] getAliquotasValidas() {
		return new String[]{"0.65","1.65"};
	}
}
