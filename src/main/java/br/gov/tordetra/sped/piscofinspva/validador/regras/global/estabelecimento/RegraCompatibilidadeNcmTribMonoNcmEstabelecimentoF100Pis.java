package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

/**
 * Regra: Compatibilidade do CST PIS com a tributação monofásica vinculada ao
 * NCM, no registro F100.
 */
public class RegraCompatibilidadeNcmTribMonoNcmEstabelecimentoF100Pis extends
		RegraCompatibilidadeNcmTribMonoNcmEstabelecimentoF100Abstrata {

	/**
	 * Column this rule checks against the NCM monophasic-taxation condition in F100.
	 */
	@Override
	protected String getNomeCampo() {

		return "CST_PIS";
	}

}
