package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * RegraNaoPreencherBraSuframa<br/>
 * Aplica a regra de {@link RegraNaoPreencherBraAbstrata} ao campo SUFRAMA.
 */
public class RegraNaoPreencherBraSuframa extends RegraNaoPreencherBraAbstrata {	
	
	/**
	 * Construtor vazio
	 */
	public RegraNaoPreencherBraSuframa() {
	}
	
	

	/**
	 * Name of the record field checked by the inherited country rule.
	 */
	@Override
	public String getCampo() {
		
		return "SUFRAMA";
	}

}
