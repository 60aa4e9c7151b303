/*
 * Reuses the 4007 rule but points the parent at the REGRA_CONTRIBUICAO_7003_V1 query. It also
 * passes "=" for codes 04 and 54 and "!=" otherwise, and turns on isVlBc.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraVlBcContAntExCoop7003V1 extends RegraVlBcContAntExCoop4007V1 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_CONTRIBUICAO_7003_V1.name();
	}

	@Override
	protected String getCondicaoF200(String codCont) {
		return codCont.equals("04") || codCont.equals("54") ? "=" : "!=";
	}

	@Override
	protected boolean isVlBc() {
		return true;
	}
}
