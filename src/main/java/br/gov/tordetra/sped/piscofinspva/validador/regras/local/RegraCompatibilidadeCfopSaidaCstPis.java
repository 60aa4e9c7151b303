/*
 * Applies the outbound CFOP/CST range check to the CST_PIS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCompatibilidadeCfopSaidaCstPis extends RegraCompatibilidadeCfopSaidaCstAbstrata {

	@Override
	public String getNomeCampo() {
		return "CST_PIS";
	}
}
