package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

/**
 * Variante para o registro I100, cujo campo de CST se chama "CST".
 */
public class RegraValidaAliqBasicaPisI100 extends RegraValidaAliqBasicaPis {

	/**
	 * ALIQ_PIS and the rates "0.65" and "1.65" stay inherited.
	 */
	@Override
	public String getNomeCampoCst() {
		return "CST";
	}
}
