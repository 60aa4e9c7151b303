/*
 * Points RegraRegimeApuracaoAbstrata7003V1 at the PIS query, whose text validarRegistro passes to
 * executarPesquisa.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraRegimeApuracaoPis7003V1 extends RegraRegimeApuracaoAbstrata7003V1 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_REGIME_APURACAO_PIS_7003_V1.toString();
	}
}
