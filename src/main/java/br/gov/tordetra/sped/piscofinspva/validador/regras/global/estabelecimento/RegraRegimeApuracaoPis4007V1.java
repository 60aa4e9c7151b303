/*
 * Sets RegraRegimeApuracaoAbstrata4007V1 up for PIS with COD_ITEM, "PIS" and six register codes.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import java.util.ArrayList;
import java.util.List;

public class RegraRegimeApuracaoPis4007V1 extends RegraRegimeApuracaoAbstrata4007V1 {

	@Override
	protected String getNomeCampo() {
		return "COD_ITEM";
	}

	@Override
	protected String getPisCofins() {
		return "PIS";
	}

	@Override
	protected List<String> getListaRegistros() {
		List<String> registros = new ArrayList<String>();
		registros.add("C170");
		registros.add("C181");
		registros.add("C191");
		registros.add("C381");
		registros.add("C491");
		// C860 takes its own query with only PC, so it needs no parent or grandparent metadata.
		registros.add("C860");
		return registros;
	}
}
