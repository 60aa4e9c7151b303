/*
 * Applies the entry-operation credit CST check to the record's CST_COFINS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCstEntradaOperCreditoSemCreditoPresumidoCofins extends RegraCstEntradaOperCreditoSemCreditoPresumidoAbstrata {

	@Override
	public String getNomeCampo() {
		return "CST_COFINS";
	}
	
}
