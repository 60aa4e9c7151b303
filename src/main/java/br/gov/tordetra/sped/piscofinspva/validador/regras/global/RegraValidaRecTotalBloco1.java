/*
 * Reuses the query-and-report loop of RegraValidaRecTotalBlocoA, swapping in the block 1 query,
 * message id and flagged field name through the three overridden hooks.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraValidaRecTotalBloco1 extends RegraValidaRecTotalBlocoA {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VALIDA_REC_TOTAL_BLOCO_1.toString();
	}

	@Override
	protected String getIdMensagem() {
		return MensagensValidador.MSG_VALIDA_REC_TOTAL_BLOCO_1.name();
	}

	@Override
	protected String getNomeCampo() {
		return "REC_TOTAL_BLOCO_1";
	}

}
