/*
 * Reuses the RegraVlRecBrt4007V1 pair list and register mapping. It points the rule at the
 * ApuracaoContribuicao7003V1 instance and the REGRA_CONTRIBUICAO_7003_V1 query, and chooses the
 * F200 comparison operator by code.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraVlRecBrt7003V1 extends RegraVlRecBrt4007V1 {
	
	@Override
	protected void obtemApuracaoContribuicao() {
		this.apuracaoContribuicao = ApuracaoContribuicao7003V1.getInstance();
	}

	@Override
	protected String getCondicaoF200(String codCont) {
		
		// Returns "=" for "04" or "54" and "!=" for any other code, so "01" gives "!=".
		return codCont.equals("04") || codCont.equals("54")  ?"=":"!=";		
	}
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_CONTRIBUICAO_7003_V1.name();
	}

}
