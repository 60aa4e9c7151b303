package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/*
 * Campo QUANT_BC_PIS é obrigatório se QUANT_BC_PIS_TOT estiver preenchido e CST_PIS
 * entre [53..56] ou [63..66]
 * 
 */
public class RegraObrigatorioQuantBcPisM105Pis extends RegraObrigatorioQuantBcPisM105Abstrata {

	/**
	 * Makes QUANT_BC_PIS the required field; the CST and the total follow the record id.
	 */
	public String getNomeCampo() {
		return "QUANT_BC_PIS";
	}

}
