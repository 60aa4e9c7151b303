package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/*
 * Campo VL_BC_COFINS é obrigatório se VL_BC_COFINS_TOT estiver preenchido e CST_COFINS for
 * entre [53..56] ou [63..66]
 * 
 */
public class RegraObrigatorioVlBcM105Cofins extends RegraObrigatorioVlBcM105Abstrata {

	/**
	 * Names VL_BC_COFINS as the field the error points at.
	 */
	@Override
	public String getNomeCampo() {
		return "VL_BC_COFINS";
	}
}
