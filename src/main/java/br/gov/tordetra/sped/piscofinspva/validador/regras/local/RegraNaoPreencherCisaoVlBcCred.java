package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * RegraNaoPreencherCisaoVlBcCred<br/>
 * Aplica a regra de {@link RegraNaoPreencherCisaoAbstrata} ao campo
 * VL_BC_CRED.
 */
public class RegraNaoPreencherCisaoVlBcCred extends
		RegraNaoPreencherCisaoAbstrata {

	/**
	 * Construtor vazio
	 */
	public RegraNaoPreencherCisaoVlBcCred() {
	}

	/**
	 * Field that must stay empty when IND_CRED_ORI is 1.
	 */
	@Override
	public String getCampo() {
		
		return "VL_BC_CRED";
	}

	/**
	 * No extra fields are added to the error message.
	 */
	@Override
	public String[] getOutrosCamposMsg() {

		return null;
	}

}
