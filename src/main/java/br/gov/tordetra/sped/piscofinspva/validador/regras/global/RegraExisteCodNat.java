/*
 * Supplies RegraExisteCodigoCadastroEstabelecimento with record 0400 and its COD_NAT field as the
 * registration lookup, COD_NAT as the checked field, and MSG_EXISTE_COD_NAT as the message key.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

/**
 * Verifica a existência do campo 0400.COD_NAT
 */
public class RegraExisteCodNat extends RegraExisteCodigoCadastroEstabelecimento {
	
    @Override
	protected String getRegCadastro() { return "0400"; }

    @Override
    protected String getCampoCadastro() { return "COD_NAT"; }

	@Override
    protected String getMsg() { return MensagensValidador.MSG_EXISTE_COD_NAT.name(); }

	/**
	 * Ignores the descriptor and returns COD_NAT for every record type being validated.
	 */
	@Override
	protected String getCampo(MetadadosRegistro descritorRegistro) { return "COD_NAT"; }	
}
