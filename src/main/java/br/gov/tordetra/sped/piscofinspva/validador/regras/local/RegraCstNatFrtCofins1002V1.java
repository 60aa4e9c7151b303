/*
 * Runs the 1002V1 IND_NAT_FRT warning check against the CST_COFINS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCstNatFrtCofins1002V1 extends RegraCstNatFrt1002V1Abstrata {

	@Override
	public String getNomeCampo() {
		return "CST_COFINS";
	}
	
}
