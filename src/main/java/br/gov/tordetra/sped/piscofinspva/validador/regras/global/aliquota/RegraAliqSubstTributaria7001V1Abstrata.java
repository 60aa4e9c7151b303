/*
 * Runs the 4004 rule's flow unchanged, but with the 7001 query name and the 7001 message;
 * subclasses still supply the tax prefix and the rate field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public abstract class RegraAliqSubstTributaria7001V1Abstrata extends RegraAliqSubstTributaria4004V1Abstrata {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_ALIQ_SUBST_TRIBUTARIA_7001_V1.name();
	}

	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_ALIQ_SUBST_TRIBUTARIA_7001_V1;
	}

}
