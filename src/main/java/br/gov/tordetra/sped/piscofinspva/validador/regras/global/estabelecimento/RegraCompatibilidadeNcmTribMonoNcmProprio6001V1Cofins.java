package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

/**
 * Regra: Compatibilidade do CST COFINS com a tributação monofásica vinculada
 * ao NCM próprio (versão 6001 V1).
 */
public class RegraCompatibilidadeNcmTribMonoNcmProprio6001V1Cofins 
		extends RegraCompatibilidadeNcmTribMonoNcmProprio1002V2Abstrata {

	/**
	 * Only the filter changes to 6001 V1; the message and flags come from the 1002 V2 base.
	 */
	@Override
	protected String getWhere() {
		
		return EnumQueries.WHERE_REGRA_COMPATIBILIDADE_NCM_TRIB_MONO_6001_V1.name();
	}

	@Override
	protected String getNomeCampo() {

		return "CST_COFINS";
	}

}
