package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * RegraNaoPreencherCisaoAliqPisQuant<br/>
 * Aplica a regra de {@link RegraNaoPreencherCisaoAbstrata} ao campo
 * ALIQ_PIS_QUANT.
 */
public class RegraNaoPreencherCisaoAliqPisQuant extends
		RegraNaoPreencherCisaoAbstrata {

	/**
	 * Construtor vazio
	 */
	public RegraNaoPreencherCisaoAliqPisQuant() {
	}

	/**
	 * Field that must stay empty when IND_CRED_ORI is 1.
	 */
	@Override
	public String getCampo() {
		
		return "ALIQ_PIS_QUANT";
	}

	/**
	 * No extra fields are added to the error message.
	 */
	@Override
	public String[] getOutrosCamposMsg() {

		return null;
	}

}
