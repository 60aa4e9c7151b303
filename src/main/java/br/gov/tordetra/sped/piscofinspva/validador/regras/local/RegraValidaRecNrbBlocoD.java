package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * Regra de Valida REC NRB Bloco D.
 */
public class RegraValidaRecNrbBlocoD extends RegraValidaRecNrbBlocoA {

	/**
	 * Retorna nome do campo REC NRB
	 */
	@Override
	protected String getNomeCampoRecNrb() {
		// Paired with REC_TOTAL_BLOCO_D in the check inherited from the block A rule.
		return "REC_NRB_BLOCO_D";
	}

	/**
	 * Retorna nome do campo REC Total
	 */
	@Override
	protected String getNomeCampoRecTotal() {
		return "REC_TOTAL_BLOCO_D";
	}

}
