package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/*
 * Campo QUANT_BC_COFINS é obrigatório se QUANT_BC_COFINS_TOT estiver preenchido e CST_COFINS
 * entre [53..56] ou [63..66]
 * 
 */
public class RegraObrigatorioQuantBcPisM105Cofins extends RegraObrigatorioQuantBcPisM105Abstrata {

	/**
	 * Makes QUANT_BC_COFINS the required field; the CST and the total follow the record id.
	 */
	public String getNomeCampo() {
		return "QUANT_BC_COFINS";
	}

}
