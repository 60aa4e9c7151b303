package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

/**
 * Variante para o registro I100, cujo campo de CST se chama "CST".
 */
public class RegraValidaAliqBasicaCofins4004V1_I100 extends RegraValidaAliqBasicaCofins4004V1 {

	/**
	 * ALIQ_COFINS and the three accepted rates stay inherited.
	 */
	@Override
	public String getNomeCampoCst() {
		return "CST";
	}
}
