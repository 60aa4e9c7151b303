/*
 * Keeps the whole M110 reduction check and correction, changing only the query to
 * REGRA_VL_AJUS_REDUC_M110_1003_V1.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraVlAjusReducM1101003V1 extends RegraVlAjusReducM110 {
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJUS_REDUC_M110_1003_V1.toString();
	}
	
}
