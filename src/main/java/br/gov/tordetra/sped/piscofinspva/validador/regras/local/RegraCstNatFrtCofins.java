/*
 * Runs the base IND_NAT_FRT warning check against the CST_COFINS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCstNatFrtCofins extends RegraCstNatFrtAbstrata {

	@Override
	public String getNomeCampo() {
		return "CST_COFINS";
	}
}
