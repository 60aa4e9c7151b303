/*
 * Binds RegraVlCredUtilAbstrata to PIS fields, so the expected VL_CRED_PIS_UTIL is VL_BC_CRED
 * times ALIQ_PIS percent, and mismatches use MSG_VL_CRED_PIS_UTIL_F210.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraVlCredPisUtilF210 extends RegraVlCredUtilAbstrata {

    public String getIdMsgValidador() {
        return MensagensValidador.MSG_VL_CRED_PIS_UTIL_F210.name();
    }

    public String getNomeCampoVlBc() {
        return "VL_BC_CRED";
    }

    public String getNomeCampoAliquota() {
        return "ALIQ_PIS";
    }

    public String getNomeCampoVlCredUtil() {
        return "VL_CRED_PIS_UTIL";
    }
}
