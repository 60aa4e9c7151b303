/*
 * Sets RegraRegimeApuracaoAbstrata4007V1 up for COFINS with COD_ITEM, "COFINS" and six register
 * codes.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import java.util.ArrayList;
import java.util.List;

public class RegraRegimeApuracaoCofins4007V1 extends RegraRegimeApuracaoAbstrata4007V1 {

	@Override
	protected String getNomeCampo() {
		return "COD_ITEM";
	}

	@Override
	protected String getPisCofins() {
		return "COFINS";
	}

	@Override
	protected List<String> getListaRegistros() {
		List<String> registros = new ArrayList<String>();
		registros.add("C170");
		registros.add("C185");
		registros.add("C195");
		registros.add("C385");
		registros.add("C495");
		// C860 is built from its own query with only PC, skipping the metadata lookup.
		registros.add("C860");
		return registros;
	}
}
