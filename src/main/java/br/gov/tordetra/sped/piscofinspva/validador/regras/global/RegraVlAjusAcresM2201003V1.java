package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

/**
* Variante de RegraVlAjusAcresM220 que usa uma consulta própria para obter o
* valor esperado de VL_AJUS_ACRES.
*/
public class RegraVlAjusAcresM2201003V1 extends RegraVlAjusAcresM220 {
	
	/**
	 * Only the query changes; parameters, messages and generation behave as in
	 * RegraVlAjusAcresM220.
	 */
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJUS_ACRES_M220_1003_V1.toString();
	}
	
}
