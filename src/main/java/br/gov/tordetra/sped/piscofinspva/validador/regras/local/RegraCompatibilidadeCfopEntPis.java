/*
 * Checks CST_PIS against entry CFOP codes, reporting a warning.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCompatibilidadeCfopEntPis extends RegraCompatibilidadeCfopEntAbstrata {

	@Override
	public String getNomeCampo() {
		return "CST_PIS";
	}
}
