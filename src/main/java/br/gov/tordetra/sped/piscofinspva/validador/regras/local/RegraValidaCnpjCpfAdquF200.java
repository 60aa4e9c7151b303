/*
 * Names CPF_CNPJ_ADQU as the field for the inherited RegraCampoCNPJ_CPFAbstrata rule.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraValidaCnpjCpfAdquF200 extends RegraCampoCNPJ_CPFAbstrata {
	public String getCampoCNPJ_CPF() {
		return "CPF_CNPJ_ADQU"; //$NON-NLS-1$
	}
}
