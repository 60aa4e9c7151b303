package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * RegraNaoPreencherBraCpf<br/>
 * Aplica a regra de {@link RegraNaoPreencherBraAbstrata} ao campo CPF.
 */
public class RegraNaoPreencherBraCpf extends RegraNaoPreencherBraAbstrata {	
	
	/**
	 * Construtor vazio
	 */
	public RegraNaoPreencherBraCpf() {
	}
	
	

	/**
	 * Name of the record field checked by the inherited country rule.
	 */
	@Override
	public String getCampo() {

		return "CPF";
	}

}
