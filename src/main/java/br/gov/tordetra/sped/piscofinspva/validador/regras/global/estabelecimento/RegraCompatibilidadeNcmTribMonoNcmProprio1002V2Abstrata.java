/*
 * Sets the fixed parts of the monophasic-NCM compatibility check built on
 * RegraCstNcmProprioAbstrata: the 1002 V2 WHERE query key, the monophasic message and a false
 * resale presumed-credit flag. Subclasses supply the CST field name, and the 6001 V1 ones also
 * replace the WHERE key.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**
 * 
 * Regra: Compatibilidade do CST PIS/COFINS com a tributação monofásica
 * vinculada ao NCM próprio (versão 1002 V2).
 * 
 */
public abstract class RegraCompatibilidadeNcmTribMonoNcmProprio1002V2Abstrata 
		extends RegraCstNcmProprioAbstrata {

	@Override
	protected String getWhere() {
		
		// The enum constant's name is returned as the query key, not the constant itself.
		return EnumQueries.WHERE_REGRA_COMPATIBILIDADE_NCM_TRIB_MONO_1002_V2.name();
	}

	@Override
	protected boolean isRegraCstCfopRevendaCreditoPresumido() {
		
		return false;
	}

	@Override
	protected MensagensValidador getMensagem() {
		
		return MensagensValidador.MSG_COMPATIBILIDADE_NCM_TRIB_MONO;
	}
}
