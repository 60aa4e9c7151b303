/*
 * Points RegraRegimeApuracaoAbstrata7003V1 at the COFINS query, whose text validarRegistro passes
 * to executarPesquisa.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraRegimeApuracaoCofins7003V1 extends RegraRegimeApuracaoAbstrata7003V1 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_REGIME_APURACAO_COFINS_7003_V1.toString();
	}
}
