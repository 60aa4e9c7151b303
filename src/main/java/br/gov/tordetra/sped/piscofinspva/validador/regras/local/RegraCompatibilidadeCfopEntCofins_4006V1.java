/*
 * Checks CST_COFINS against entry CFOP codes, reporting an error on mismatch.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCompatibilidadeCfopEntCofins_4006V1 extends RegraCompatibilidadeCfopEntAbstrata_4006V1 {

	@Override
	public String getNomeCampo() {
		return "CST_COFINS";
	}
}
