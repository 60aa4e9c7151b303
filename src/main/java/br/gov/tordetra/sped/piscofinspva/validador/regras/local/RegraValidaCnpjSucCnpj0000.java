/*
 * Runs the inherited comparison against the 0000 CNPJ on the CNPJ_SUC field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraValidaCnpjSucCnpj0000 extends RegraValidaCnpjSucedCnpj0000 {
	@Override
	public String getNomeCampo() {
		return "CNPJ_SUC"; //$NON-NLS-1$
	}
   
}
