package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

/**
 * Regra: Compatibilidade do CST PIS com a tributação monofásica vinculada ao
 * NCM do estabelecimento.
 */
public class RegraCompatibilidadeNcmTribMonoNcmEstabelecimentoPis 
		extends RegraCompatibilidadeNcmTribMonoNcmEstabelecimentoAbstrata {

	/**
	 * Column this rule checks against the establishment's NCM monophasic-taxation condition.
	 */
	@Override
	protected String getNomeCampo() {

		return "CST_PIS";
	}

}
