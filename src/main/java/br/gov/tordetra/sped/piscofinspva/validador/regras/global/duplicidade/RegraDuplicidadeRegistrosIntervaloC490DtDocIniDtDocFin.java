/*
 * Checks date intervals DT_DOC_INI to DT_DOC_FIN; without equality keys, neighbours under the same
 * parent are compared.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.duplicidade;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosIntervaloC490DtDocIniDtDocFin extends RegraDuplicidadeRegistrosIntervalo{

	@Override
	protected List<String> getChave() {
		return Arrays.asList(
				new String[] {  "DT_DOC_INI", "DT_DOC_FIN"});
	}

	@Override
	protected boolean isData() {
		return true;
	}

}
