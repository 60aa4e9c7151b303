/*
 * Sets RegraRegimeApuracaoAbstrata up for PIS: COD_ITEM as field name, "PIS" as the PC value, and
 * five register codes to union.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import java.util.ArrayList;
import java.util.List;

public class RegraRegimeApuracaoPis extends RegraRegimeApuracaoAbstrata {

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
		// C170 comes first, so its fragment opens the union unwrapped.
		registros.add("C170");
		registros.add("C181");
		registros.add("C191");
		registros.add("C381");
		registros.add("C491");
		return registros;
	}
}
