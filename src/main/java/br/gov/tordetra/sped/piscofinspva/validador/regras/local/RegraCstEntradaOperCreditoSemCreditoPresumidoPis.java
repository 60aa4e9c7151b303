/*
 * Applies the entry-operation credit CST check to the record's CST_PIS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCstEntradaOperCreditoSemCreditoPresumidoPis extends RegraCstEntradaOperCreditoSemCreditoPresumidoAbstrata {

	@Override
	public String getNomeCampo() {
		return "CST_PIS";
	}
	
}
