/*
 * Checks numeric ranges NUM_DOC_INI to NUM_DOC_FIN, cast in SQL, among neighbours matching on
 * parent and all ten other listed fields.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.duplicidade;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosIntervaloD300NumDocIniNumDocFin extends RegraDuplicidadeRegistrosIntervalo{

	@Override
	protected List<String> getChave() {
		return Arrays.asList(new String[] {"COD_MOD", "SER",  "SUB", "CFOP", "DT_REF",
				"CST_PIS", "ALIQ_PIS", "CST_COFINS", "ALIQ_COFINS", "COD_CTA", "NUM_DOC_INI", "NUM_DOC_FIN" });
	}

	@Override
	protected boolean isData() {
		return false;
	}
	
}
