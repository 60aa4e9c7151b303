package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * RegraNaoPreencherCisaoAliqPis<br/>
 * Aplica a regra de {@link RegraNaoPreencherCisaoAbstrata} ao campo
 * ALIQ_PIS.
 */
public class RegraNaoPreencherCisaoAliqPis extends
		RegraNaoPreencherCisaoAbstrata {

	/**
	 * Construtor vazio
	 */
	public RegraNaoPreencherCisaoAliqPis() {
	}

	/**
	 * Field that must stay empty when IND_CRED_ORI is 1.
	 */
	@Override
	public String getCampo() {
		
		return "ALIQ_PIS";
	}

	/**
	 * No extra fields are added to the error message.
	 */
	@Override
	public String[] getOutrosCamposMsg() {

		return null;
	}

}
