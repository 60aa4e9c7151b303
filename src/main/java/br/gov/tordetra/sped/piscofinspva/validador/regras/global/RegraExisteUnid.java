/*
 * Specializes the registration-reference check for units: codes must exist in record 0190 under
 * its UNID field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

public class RegraExisteUnid extends RegraExisteCodigoCadastroEstabelecimento{

	@Override
	protected String getRegCadastro() {
		return "0190";
	}

	@Override
	protected String getCampoCadastro() {
		return "UNID";
	}

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_EXISTE_UNID.name();
	}

	@Override
	protected String getCampo(MetadadosRegistro metadadosRegistro) {
		// Record 0200 keeps its unit in UNID_INV; every other record type is checked on UNID.
		return metadadosRegistro.getId().equals("0200") ? "UNID_INV" : "UNID";
	}
}
