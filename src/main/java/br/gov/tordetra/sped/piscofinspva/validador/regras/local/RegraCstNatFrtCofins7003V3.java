/*
 * Runs the 7003V3 IND_NAT_FRT warning check against the CST_COFINS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCstNatFrtCofins7003V3 extends RegraCstNatFrt7003V3Abstrata {

	@Override
	public String getNomeCampo() {
		return "CST_COFINS";
	}
	
}
