/*
 * Version 7003 of the VL_BC_CONT rule keeps the 4007 record lists but changes the calculation
 * object, the query name, the F200 operator and the isVlBc flag.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraVlBcContIndNatPj7003V1 extends RegraVlBcContIndNatPj4007V1 {
	
	/**
	 * Obtém a instancia de apuracaoContribuicao usada para resolver os cálculos.
	 */
	@Override
	protected void obtemApuracaoContribuicao() {
		apuracaoContribuicao = ApuracaoContribuicao7003V1.getInstance();
	}
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_CONTRIBUICAO_7003_V1.name();
	}

	@Override
	protected String getCondicaoF200(String codCont) {
		// Codes 04 and 54 get "=" and all others get "!=", so "51" yields "!=".
		return !codCont.equals("04") && !codCont.equals("54") ? "!=" : "=";
	}
	
	@Override
	protected boolean isVlBc() {
		return true;
	}

}
