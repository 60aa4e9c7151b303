/*
 * Applies the block A rule to REC_NRB_BLOCO_1 and REC_TOTAL_BLOCO_1 by overriding only the two
 * field names.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraValidaRecNrbBloco1 extends RegraValidaRecNrbBlocoA {

	@Override
	protected String getNomeCampoRecNrb() {
		return "REC_NRB_BLOCO_1";
	}

	@Override
	protected String getNomeCampoRecTotal() {
		return "REC_TOTAL_BLOCO_1";
	}

}
