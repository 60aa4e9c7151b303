package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * Runs the saída CFOP check on CST_COFINS and reports a mismatch as a warning.
 */
public class RegraCompatibilidadeCfopSaidaCstCofins extends RegraCompatibilidadeCfopSaidaCstAbstrata {

	@Override
	public String getNomeCampo() {
		return "CST_COFINS";
	}
}
