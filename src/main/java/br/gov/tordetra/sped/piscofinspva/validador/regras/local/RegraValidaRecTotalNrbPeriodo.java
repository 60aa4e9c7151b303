package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * Regra de Valida REC NRB Período.
 */
public class RegraValidaRecTotalNrbPeriodo extends RegraValidaRecNrbBlocoA {

	/**
	 * Retorna nome do campo REC NRB
	 */
	@Override
	protected String getNomeCampoRecNrb() {
		// Applies the block A check to the period: the non-cumulative part against the period
		// total.
		return "REC_TOTAL_NRB_PERIODO";
	}

	/**
	 * Retorna nome do campo REC Total
	 */
	@Override
	protected String getNomeCampoRecTotal() {
		return "REC_TOTAL_PERIODO";
	}

}
