/*
 * Applies the CNPJ or CPF check from RegraValidaCnpjCpfAbstrata to the CNPJ_CPF_PART field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraValidaCnpjCpfPart extends RegraValidaCnpjCpfAbstrata{
	@Override
	public String getCampoCNPJ() {
		return "CNPJ_CPF_PART";
	}
   
}
