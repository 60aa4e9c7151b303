/*
 * Binds RegraVlBcCumAbstrata to the COFINS fields, naming VL_BC_COFINS_TOT as the total and
 * VL_BC_COFINS_CUM as the cumulative base; the inherited rule reads both names through these
 * getters.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlBcCofinsCum extends RegraVlBcCumAbstrata {

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.piscofinspva.validador.regras.local.RegraVlBcCumAbstrata#getNomeCampoVlBcTot()
     */
    @Override
    protected String getNomeCampoVlBcTot() {
        return "VL_BC_COFINS_TOT";
    }

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.piscofinspva.validador.regras.local.RegraVlBcCumAbstrata#getNomeCampoVlBcCum()
     */
    @Override
    protected String getNomeCampoVlBcCum() {
        return "VL_BC_COFINS_CUM";
    }

}
