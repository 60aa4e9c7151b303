/*
 * Runs the same COD_NCM check and error as its parent class, swapping in a different query through
 * getQuery.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraObrigatorioNcmC180_3002V3 extends RegraObrigatorioNcmC180 {

	@Override
	public String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_NCM_C180_3002_V3.toString();
	}

}
