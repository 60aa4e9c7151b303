/*
 * Names CNPJ_CPF_PART as the field for the inherited RegraCampoCNPJ_CPFAbstrata rule.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraValidaCnpjCpfPart4009V1 extends RegraCampoCNPJ_CPFAbstrata {
	public String getCampoCNPJ_CPF() {
		return "CNPJ_CPF_PART"; //$NON-NLS-1$
	}
}
