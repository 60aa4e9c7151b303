/*
 * Supplies the per-emission duplicate rule with the six-field C100 key, IND_EMIT through COD_SIT,
 * and with "0" as the IND_EMIT value.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.duplicidade;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosEmissaoPropriaC100 extends RegraDuplicidadeRegistrosPorEmissao {

	@Override
	protected List<String> getChave() {
		return Arrays.asList("IND_EMIT", "NUM_DOC", "COD_MOD", "SER", "IND_OPER", "COD_SIT");
	}
	
	@Override
	protected String getValorIndEmit() {
		return "0";
	}

}
