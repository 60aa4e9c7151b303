package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/*
 * Campo VL_BC_PIS é obrigatório se VL_BC_PIS_TOT estiver preenchido e CST_PIS for
 * entre [53..56] ou [63..66]
 * 
 */
public class RegraObrigatorioVlBcM105Pis extends RegraObrigatorioVlBcM105Abstrata {

	/**
	 * Names VL_BC_PIS as the field the error points at.
	 */
	@Override
	public String getNomeCampo() {
		return "VL_BC_PIS";
	}
}
