package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * Regra de Valida REC NRB Bloco C
 */
public class RegraValidaRecNrbBlocoC extends RegraValidaRecNrbBlocoA {

	/**
	 * Retorna nome do campo REC NRB
	 */
	@Override
	protected String getNomeCampoRecNrb() {
		// Paired with REC_TOTAL_BLOCO_C in the check inherited from the block A rule.
		return "REC_NRB_BLOCO_C";
	}

	/**
	 * Retorna nome do campo REC Total
	 */
	@Override
	protected String getNomeCampoRecTotal() {
		return "REC_TOTAL_BLOCO_C";
	}

}
