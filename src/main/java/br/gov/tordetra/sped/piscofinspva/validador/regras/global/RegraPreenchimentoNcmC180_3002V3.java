/*
 * Keeps the C180 warning behaviour but runs the REGRA_PREENCHIMENTO_NCM_C180_3002_V3 query
 * instead, through the getQuery override that validarRegistro calls.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraPreenchimentoNcmC180_3002V3 extends RegraPreenchimentoNcmC180 {
	@Override
	public String getQuery() {
		return EnumQueries.REGRA_PREENCHIMENTO_NCM_C180_3002_V3.toString();
	}
}
