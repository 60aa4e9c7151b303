/*
 * Supplies the per-emission duplicate rule with the A100 key extended by COD_PART and with "1" as
 * the IND_EMIT value.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.duplicidade;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosEmissaoTerceirosA100 extends RegraDuplicidadeRegistrosPorEmissao {

	@Override
	protected List<String> getChave() {
		return Arrays.asList("IND_EMIT", "NUM_DOC", "SER", "SUB", "COD_PART");
	}

	@Override
	protected String getValorIndEmit() {
		return "1";
	}

}
