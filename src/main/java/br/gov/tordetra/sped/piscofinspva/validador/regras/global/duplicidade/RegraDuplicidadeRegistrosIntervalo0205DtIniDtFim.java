/*
 * Checks date intervals DT_INI to DT_FIM; no equality keys, so records under the same parent are
 * compared.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.duplicidade;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosIntervalo0205DtIniDtFim extends RegraDuplicidadeRegistrosIntervalo{

	@Override
	protected List<String> getChave() {
		return Arrays.asList(
				new String[] { "DT_INI", "DT_FIM"});
	}

	@Override
	protected boolean isData() {
		return true;
	}

}
