/*
 * Names CNPJ_CPF as the field for the inherited RegraCampoCNPJ_CPFAbstrata rule.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraValidaCnpjCpfF525 extends RegraCampoCNPJ_CPFAbstrata {
	public String getCampoCNPJ_CPF() {
		return "CNPJ_CPF"; //$NON-NLS-1$
	}
}
