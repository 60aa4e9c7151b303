/*
 * Chooses field VL_AJUS_REDUC_BC and indicator "0" for the inherited adjustment check.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

public class RegraVlAjusReducBc extends RegraVlAjusAcresReducBcAbstrata {

	@Override
	protected String getNomeCampoAjuste() {
		return "VL_AJUS_REDUC_BC";
	}

	@Override
	protected String getValorIndAjBc() {
		return "0";
	}
	
}
