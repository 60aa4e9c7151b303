package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

/**
 * Regra: Compatibilidade do CST PIS com a tributação monofásica vinculada ao
 * NCM próprio.
 */
public class RegraCompatibilidadeNcmTribMonoNcmProprioPis extends RegraCompatibilidadeNcmTribMonoNcmProprioAbstrata {

	/**
	 * Column checked by the unversioned filter.
	 */
	@Override
	protected String getNomeCampo() {

		return "CST_PIS";
	}

}
