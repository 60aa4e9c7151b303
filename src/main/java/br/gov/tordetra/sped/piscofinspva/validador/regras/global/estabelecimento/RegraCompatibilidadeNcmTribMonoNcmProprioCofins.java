package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

/**
 * 
 * Regra: Compatibilidade do CST COFINS com a tributação monofásica vinculada
 * ao NCM próprio.
 * 
 */
public class RegraCompatibilidadeNcmTribMonoNcmProprioCofins extends 
		RegraCompatibilidadeNcmTribMonoNcmProprioAbstrata {
	
	/**
	 * Column checked by the unversioned filter.
	 */
	@Override
	protected String getNomeCampo() {

		return "CST_COFINS";
	}

}
