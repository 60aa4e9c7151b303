/*
 * Binds RegraVlBcCumAbstrata1002V1 to the COFINS fields, giving VL_BC_COFINS_TOT as the total and
 * VL_BC_COFINS_CUM as the cumulative base; the inherited rule obtains both through these getters.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlBcCofinsCum1002V1 extends RegraVlBcCumAbstrata1002V1 {

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.piscofinspva.validador.regras.local.RegraVlBcCumAbstrata1002V1#getNomeCampoVlBcTot()
     */
    @Override
    protected String getNomeCampoVlBcTot() {
        return "VL_BC_COFINS_TOT";
    }

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.piscofinspva.validador.regras.local.RegraVlBcCumAbstrata1002V1#getNomeCampoVlBcCum()
     */
    @Override
    protected String getNomeCampoVlBcCum() {
        return "VL_BC_COFINS_CUM";
    }

}
