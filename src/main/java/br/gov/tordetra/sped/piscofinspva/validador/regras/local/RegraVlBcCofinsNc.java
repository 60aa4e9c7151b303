/*
 * Binds RegraVlBcNcAbstrata to the COFINS fields, supplying VL_BC_COFINS_NC as the non-cumulative
 * base, VL_BC_COFINS_TOT as the total and VL_BC_COFINS_CUM as the cumulative base; the inherited
 * rule reads all three names through these getters.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraVlBcCofinsNc extends RegraVlBcNcAbstrata {


    /* (non-Javadoc)
     * @see br.gov.tordetra.sped.piscofinspva.validador.regras.local.RegraVlBcNcAbstrata#getNomeCampoVlBcNc()
     */
    @Override
    protected String getNomeCampoVlBcNc() {
        return "VL_BC_COFINS_NC";
    }

    /* (non-Javadoc)
     * @see br.gov.tordetra.sped.piscofinspva.validador.regras.local.RegraVlBcNcAbstrata#getNomeCampoVlBcTot()
     */
    @Override
    protected String getNomeCampoVlBcTot() {
        return "VL_BC_COFINS_TOT";
    }

    /* (non-Javadoc)
     * @see br.gov.tordetra.sped.piscofinspva.validador.regras.local.RegraVlBcNcAbstrata#getNomeCampoVlBcCum()
     */
    @Override
    protected String getNomeCampoVlBcCum() {
        return "VL_BC_COFINS_CUM";
    }

}
