/*
 * Supplies RegraExisteCodigoCadastroEstabelecimento with record 0450 and its COD_INF field as the
 * registration lookup, COD_INF as the checked field, and MSG_EXISTE_COD_INF as the message key.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

/**
 * Verifica a existência do campo 0450.COD_INF
 */
public class RegraExisteCodInf extends RegraExisteCodigoCadastroEstabelecimento {
	
    @Override
	protected String getRegCadastro() { return "0450"; }

    @Override
    protected String getCampoCadastro() { return "COD_INF"; }

	@Override
    protected String getMsg() { return MensagensValidador.MSG_EXISTE_COD_INF.name(); }

	/**
	 * The descriptor is ignored, so COD_INF is checked whatever record type is being validated.
	 */
	@Override
	protected String getCampo(MetadadosRegistro descritorRegistro) { return "COD_INF"; }	
}
