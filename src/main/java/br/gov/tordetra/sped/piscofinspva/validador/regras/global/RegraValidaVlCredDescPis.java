package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

/**
 * Regra GLOBAL para validar o campo VL_CRED_PIS_DESC em relacao a uma pesquisa SQL.
 */
public class RegraValidaVlCredDescPis extends RegraValidaVlCredDescAbstrata { // NOPMD NOCS

    /*
     * (non-Javadoc)
     *
     * @see br.gov.tordetra.sped.piscofinspva.validador.regras.global.RegraValidaVlCredDescAbstrata#getNomeCampo()
     */
    @Override
    public String getNomeCampo() { // NOPMD
        // Name of the field checked by the inherited rule. This subclass supplies nothing else.
        return "VL_CRED_PIS_DESC";
    }

}
