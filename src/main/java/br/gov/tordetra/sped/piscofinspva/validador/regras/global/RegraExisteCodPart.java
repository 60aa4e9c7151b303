/*
 * Supplies RegraExisteCodigoCadastroEstabelecimento with record 0150 and its COD_PART field as the
 * registration lookup, COD_PART as the checked field, and MSG_EXISTE_COD_PART as the message key.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

/**
 * Verifica a existência do campo 0150.COD_PART
 */
public class RegraExisteCodPart extends RegraExisteCodigoCadastroEstabelecimento {
	
    @Override
	protected String getRegCadastro() { return "0150"; }

    @Override
    protected String getCampoCadastro() { return "COD_PART"; }

	@Override
    protected String getMsg() { return MensagensValidador.MSG_EXISTE_COD_PART.name(); }

	/**
	 * The descriptor is not consulted, so COD_PART is returned for every record type.
	 */
	@Override
	protected String getCampo(MetadadosRegistro descritorRegistro) { return "COD_PART"; }	
}
