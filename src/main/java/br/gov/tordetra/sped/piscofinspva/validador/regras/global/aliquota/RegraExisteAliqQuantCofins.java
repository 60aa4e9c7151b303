/*
 * Binds RegraExisteAliqQuantAbstrata to COFINS, with ALIQ_COFINS_QUANT naming the rate on both
 * join sides and CST_COFINS the CST field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraExisteAliqQuantCofins extends RegraExisteAliqQuantAbstrata {

    @Override
    protected String getCampoAliq() {
        return "ALIQ_COFINS_QUANT";
    }

	@Override
	protected String getCampoCst() {
		return "CST_COFINS";
	}
}
