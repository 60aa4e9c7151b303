/*
 * Checks date intervals DT_DOC_INI to DT_DOC_FIN among neighbours sharing parent and COD_MOD,
 * COD_MUN, SER, SUB and IND_REC.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.duplicidade;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosIntervaloD600DtDocIniDtDocFin extends RegraDuplicidadeRegistrosIntervalo{

	@Override
	protected List<String> getChave() {
		return Arrays.asList( "COD_MOD", "COD_MUN", "SER", "SUB", "IND_REC", "DT_DOC_INI", "DT_DOC_FIN");
	}

	@Override
	protected boolean isData() {
		return true;
	}

}
