package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**
 * Regra que inibe o preenchimento de presenca do campo NAT_BC_CRED
 */

public class RegraInibeNatBcCred extends RegraInibeCredAbstrata {

    /**
     * Forbids NAT_BC_CRED on exit operations, reported with MSG_INIBE_NAT_BC_CRED.
     */
    @Override
    protected String getNomeCampo() {
        return "NAT_BC_CRED";
    }

    @Override
    protected String getIdMsgValidador() {
        return MensagensValidador.MSG_INIBE_NAT_BC_CRED.name();
    }
}
