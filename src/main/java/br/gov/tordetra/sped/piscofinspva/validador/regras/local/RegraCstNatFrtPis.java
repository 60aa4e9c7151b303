/*
 * Runs the base IND_NAT_FRT warning check against the CST_PIS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCstNatFrtPis extends RegraCstNatFrtAbstrata {

	@Override
	public String getNomeCampo() {
		return "CST_PIS";
	}
}
