/*
 * Chooses the WHERE_REGRA_ALIQ_SUBST_TRIBUTARIA_COM_CFOP query for the gated substitution rate
 * rule and leaves the field names to subclasses.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public abstract class RegraAliqSubstTributariaComCfopAbstrata extends RegraAliqSubstTributariaAbstrata{

	@Override
	protected EnumQueries getEnumQueryWhere() {
		return EnumQueries.WHERE_REGRA_ALIQ_SUBST_TRIBUTARIA_COM_CFOP;
	}
	
}
