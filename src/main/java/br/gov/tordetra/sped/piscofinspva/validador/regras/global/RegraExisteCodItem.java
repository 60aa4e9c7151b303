/*
 * Supplies RegraExisteCodigoCadastroEstabelecimento with record 0200 and its COD_ITEM field as the
 * registration lookup, COD_ITEM as the checked field, and MSG_EXISTE_COD_ITEM as the message key.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

/**
 * Verifica a existência do campo 0200.COD_ITEM
 * 
 */
public class RegraExisteCodItem extends RegraExisteCodigoCadastroEstabelecimento {
	
    @Override
	protected String getRegCadastro() { return "0200"; }

    @Override
    protected String getCampoCadastro() { return "COD_ITEM"; }

	@Override
    protected String getMsg() { return MensagensValidador.MSG_EXISTE_COD_ITEM.name(); }

	/**
	 * The descriptor argument is unused, so the same field name is returned for every record type.
	 */
	@Override
	protected String getCampo(MetadadosRegistro descritorRegistro) { return "COD_ITEM"; }	
}
