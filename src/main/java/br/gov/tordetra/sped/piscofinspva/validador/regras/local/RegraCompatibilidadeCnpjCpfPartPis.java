/*
 * Applies the natural-person participant CST check to CST_PIS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCompatibilidadeCnpjCpfPartPis extends RegraCompatibilidadeCnpjCpfPartAbstrata {

	@Override
	public String getNomeCampo() {
		return "CST_PIS";
	}
}
