/*
 * Sets RegraRegimeApuracaoAbstrata up for COFINS: COD_ITEM as field name, "COFINS" as the PC
 * value, and five register codes to union.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import java.util.ArrayList;
import java.util.List;

public class RegraRegimeApuracaoCofins extends RegraRegimeApuracaoAbstrata {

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
		// C170 comes first, so its fragment opens the union without the UNION wrapper.
		registros.add("C170");
		registros.add("C185");
		registros.add("C195");
		registros.add("C385");
		registros.add("C495");
		return registros;
	}
}
