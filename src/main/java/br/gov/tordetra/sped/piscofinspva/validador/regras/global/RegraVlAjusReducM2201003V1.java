/*
 * Inherits the M220 check, correction, parameters and comma formatting; the only thing that
 * differs is the query returned by getQuery.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

/***
 * Variante de RegraVlAjusReducM220 que usa a consulta
 * REGRA_VL_AJUS_REDUC_M220_1003_V1.
 * 
 */
public class RegraVlAjusReducM2201003V1 extends RegraVlAjusReducM220 {
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJUS_REDUC_M220_1003_V1.toString();
	}
}
