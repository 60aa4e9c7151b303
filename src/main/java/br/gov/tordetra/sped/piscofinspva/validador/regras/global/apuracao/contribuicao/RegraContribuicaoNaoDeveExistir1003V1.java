/*
 * Applies the same rule as its parent but runs the 1003 V1 query and adds a FILHO parameter naming
 * the child register to join: M620 when the validated register is M610, otherwise M220.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.List;

public class RegraContribuicaoNaoDeveExistir1003V1 extends
		RegraContribuicaoNaoDeveExistir {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_CONTRIBUICAO_NAO_DEVE_EXISTIR_1003_V1.name();
	}

	@Override
	protected List<ParametroCampoValor> getParametros(String codCont, MetadadosRegistro metadadosRegistro) {
		List<ParametroCampoValor> parametros = super.getParametros(codCont,
				metadadosRegistro);

		String filho = "M220";

		if (metadadosRegistro.getId().equals("M610"))
			filho = "M620";

		// Appended after the six base parameters, so the list ends with FILHO.
		parametros.add(new ParametroCampoValor("FILHO", filho));

		return parametros;
	}
}
