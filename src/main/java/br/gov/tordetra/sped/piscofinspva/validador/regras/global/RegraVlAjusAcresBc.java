package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

/**
 * Regra de ajuste de acréscimo da base de cálculo (campo VL_AJUS_ACRES_BC, IND_AJ_BC = 1).
 */

public class RegraVlAjusAcresBc extends RegraVlAjusAcresReducBcAbstrata {

	/**
	 * This field name and the IND_AJ_BC value 1 are the only parts defined here.
	 */
	@Override
	protected String getNomeCampoAjuste() {
		return "VL_AJUS_ACRES_BC";
	}

	@Override
	protected String getValorIndAjBc() {
		return "1";
	}
}
