package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * RegraNaoPreencherBraCnpj<br/>
 * Aplica a regra de {@link RegraNaoPreencherBraAbstrata} ao campo CNPJ.
 */
public class RegraNaoPreencherBraCnpj extends RegraNaoPreencherBraAbstrata {	
	
	/**
	 * Construtor vazio
	 */
	public RegraNaoPreencherBraCnpj() {
	}

	/**
	 * Name of the record field checked by the inherited country rule.
	 */
	@Override
	public String getCampo() {
		
		return "CNPJ";
	}

}
