/*
 * Checks CST_COFINS against entry CFOP codes, reporting a warning.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCompatibilidadeCfopEntCofins extends RegraCompatibilidadeCfopEntAbstrata {

	@Override
	public String getNomeCampo() {
		return "CST_COFINS";
	}
}
