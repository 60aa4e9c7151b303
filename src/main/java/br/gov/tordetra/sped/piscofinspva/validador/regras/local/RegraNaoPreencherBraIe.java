package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * RegraNaoPreencherBraIe<br/>
 * Aplica a regra de {@link RegraNaoPreencherBraAbstrata} ao campo IE.
 */
public class RegraNaoPreencherBraIe extends RegraNaoPreencherBraAbstrata {	
	
	/**
	 * Construtor vazio
	 */
	public RegraNaoPreencherBraIe() {
	}
	
	

	/**
	 * Name of the record field checked by the inherited country rule.
	 */
	@Override
	public String getCampo() {
		
		return "IE";
	}

}
