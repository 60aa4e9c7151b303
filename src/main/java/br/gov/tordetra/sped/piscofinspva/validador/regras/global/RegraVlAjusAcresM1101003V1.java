package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

/**
 * Variante de RegraVlAjusAcresM110 que usa uma consulta própria para obter o
 * valor esperado de VL_AJUS_ACRES.
 */
public class RegraVlAjusAcresM1101003V1 extends RegraVlAjusAcresM110 {

	/**
	 * Only the query changes; parameters, messages and generation behave as in
	 * RegraVlAjusAcresM110.
	 */
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJUS_ACRES_M110_1003_V1.toString();
	}
}
