/*
 * Runs the fixed REGRA_IND_ORIG_CREDITO_ESTRANGEIRO_7003_V1 query with no parameters, so
 * validarRegistro never calls the inherited A and B case builders. Field, message, severity and
 * deduplication are inherited unchanged.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class RegraIndOrigCreditoEstrangeiro7003V1 extends RegraIndOrigCreditoEstrangeiro {

	/**
	 * Empty list, because the fixed query takes no A or B fragments.
	 */
	protected List<ParametroCampoValor> obterParametros(MetadadosRegistro metadadosRegistro) {
		return new ArrayList<ParametroCampoValor>();
	}

	protected String getQuery() {
		return EnumQueries.REGRA_IND_ORIG_CREDITO_ESTRANGEIRO_7003_V1.toString();
	}

}
