/*
 * Configures the shared accumulated-credit rule for PIS by supplying the ALIQ_PIS rate field, the
 * VL_CRED_PIS_ACUM field and the PIS message identifier.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraVlCredPisAcum extends RegraVlCredAcumAbstrata {

    public String getNomeCampoAliquota() {
        return "ALIQ_PIS";
    }

    public String getNomeCampoVlCredAcum() {
        return "VL_CRED_PIS_ACUM";
    }

    public String getIdMsgValidador() {
        return MensagensValidador.MSG_VL_CRED_PIS_ACUM.name();
    }
}
