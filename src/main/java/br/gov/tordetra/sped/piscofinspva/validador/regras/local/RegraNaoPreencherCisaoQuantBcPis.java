package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * RegraNaoPreencherCisaoQuantBcPis<br/>
 * Aplica a regra de {@link RegraNaoPreencherCisaoAbstrata} ao campo
 * QUANT_BC_PIS.
 */
public class RegraNaoPreencherCisaoQuantBcPis extends RegraNaoPreencherCisaoAbstrata {	
	
	/**
	 * Construtor vazio
	 */
	public RegraNaoPreencherCisaoQuantBcPis() {
	}



	/**
	 * Field that must stay empty when IND_CRED_ORI is 1.
	 */
	@Override
	public String getCampo() {
		
		return "QUANT_BC_PIS";
	}



	/**
	 * No extra fields are added to the error message.
	 */
	@Override
	public String[] getOutrosCamposMsg() {
		
		return null;
	}
	
	

}
