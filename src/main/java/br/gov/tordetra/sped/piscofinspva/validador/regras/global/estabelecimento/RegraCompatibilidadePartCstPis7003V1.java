/*
 * Runs the 7003 V1 participant-compatibility query against the CST_PIS column.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

public class RegraCompatibilidadePartCstPis7003V1 extends RegraCompatibilidadePartAbstrata7003V1 {

	@Override
	public String getNomeCampo() {

		return "CST_PIS";
	}
}
