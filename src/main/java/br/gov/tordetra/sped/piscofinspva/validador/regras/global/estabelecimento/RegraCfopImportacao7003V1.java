/*
 * Runs the CFOP import check with the REGRA_CFOP_IMPORTACAO_7003_V1 query and no query parameters,
 * through the base class's obterParametros and getQuery hooks; other settings come from
 * RegraCfopImportacao.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class RegraCfopImportacao7003V1 extends RegraCfopImportacao {

	@Override
	protected List<ParametroCampoValor> obterParametros(MetadadosRegistro metadadosRegistro) {
		return new ArrayList<>();
	}

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_CFOP_IMPORTACAO_7003_V1.toString();
	}
}
