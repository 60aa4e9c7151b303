package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * RegraNaoPreencherCisaoAliqCofins<br/>
 * Aplica a regra de {@link RegraNaoPreencherCisaoAbstrata} ao campo
 * ALIQ_COFINS.
 */
public class RegraNaoPreencherCisaoAliqCofins extends
		RegraNaoPreencherCisaoAbstrata {

	/**
	 * Construtor vazio
	 */
	public RegraNaoPreencherCisaoAliqCofins() {
	}

	/**
	 * Field that must stay empty when IND_CRED_ORI is 1.
	 */
	@Override
	public String getCampo() {
		
		return "ALIQ_COFINS";
	}

	/**
	 * No extra fields are added to the error message.
	 */
	@Override
	public String[] getOutrosCamposMsg() {

		return null;
	}

}
