/*
 * Supplies the per-emission duplicate rule with a seven-field C100 key ending in COD_PART and with
 * "1" as the IND_EMIT value.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.duplicidade;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosEmissaoTerceirosC100 extends RegraDuplicidadeRegistrosPorEmissao {

	@Override
	protected List<String> getChave() {
		return Arrays.asList("IND_EMIT", "NUM_DOC", "COD_MOD", "SER", "IND_OPER", "COD_SIT", "COD_PART");
	}

	@Override
	protected String getValorIndEmit() {
		return "1";
	}

}
