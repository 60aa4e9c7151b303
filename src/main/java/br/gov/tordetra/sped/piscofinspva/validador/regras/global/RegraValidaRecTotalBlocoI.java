package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**
 * Only the query, message id and checked field are set here; the checking logic is inherited from
 * RegraValidaRecTotalBlocoA.
 */
public class RegraValidaRecTotalBlocoI extends RegraValidaRecTotalBlocoA {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VALIDA_REC_TOTAL_BLOCO_I.toString();
	}

	@Override
	protected String getIdMensagem() {
		return MensagensValidador.MSG_VALIDA_REC_TOTAL_BLOCO_I.name();
	}

	@Override
	protected String getNomeCampo() {
		return "REC_TOTAL_BLOCO_I";
	}
}
