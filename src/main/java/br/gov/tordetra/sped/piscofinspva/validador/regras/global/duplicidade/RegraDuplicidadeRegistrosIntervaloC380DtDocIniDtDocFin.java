/*
 * Checks date intervals DT_DOC_INI to DT_DOC_FIN among neighbouring records that share a parent
 * and COD_MOD.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.duplicidade;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosIntervaloC380DtDocIniDtDocFin extends RegraDuplicidadeRegistrosIntervalo{

	@Override
	protected List<String> getChave() {
		return Arrays.asList(
				new String[] {  "COD_MOD","DT_DOC_INI", "DT_DOC_FIN"});
	}

	@Override
	protected boolean isData() {
		return true;
	}

}
