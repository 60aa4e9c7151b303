package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**
 * Regra que inibe o preenchimento de presenca do campo IND_ORIG_CRED
 */

public class RegraInibeIndOrigCred extends RegraInibeCredAbstrata {

    /**
     * Forbids IND_ORIG_CRED on exit operations, reported with MSG_INIBE_IND_ORIG_CRED.
     */
    @Override
    protected String getNomeCampo() {
        return "IND_ORIG_CRED";
    }

    @Override
    protected String getIdMsgValidador() {
        return MensagensValidador.MSG_INIBE_IND_ORIG_CRED.name();
    }
}
