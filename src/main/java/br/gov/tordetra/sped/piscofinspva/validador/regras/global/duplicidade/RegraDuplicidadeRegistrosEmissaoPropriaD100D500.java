/*
 * Supplies the per-emission duplicate rule with a six-field D100/D500 key that includes SUB and
 * COD_SIT, and with "0" as the IND_EMIT value.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.duplicidade;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosEmissaoPropriaD100D500 extends RegraDuplicidadeRegistrosPorEmissao {

	@Override
	protected List<String> getChave() {
		return Arrays.asList("IND_EMIT", "NUM_DOC", "COD_MOD", "SER", "SUB", "COD_SIT");
	}

	@Override
	protected String getValorIndEmit() {
		return "0";
	}

}
