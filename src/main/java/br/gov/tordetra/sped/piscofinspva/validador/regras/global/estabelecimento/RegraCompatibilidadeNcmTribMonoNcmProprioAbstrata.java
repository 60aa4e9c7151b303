/*
 * Sets the monophasic-NCM compatibility check for the company's own NCM on top of
 * RegraCstNcmProprioAbstrata. It picks the general WHERE query key, returns false for the resale
 * presumed-credit flag and uses the monophasic message. The PIS and COFINS subclasses add only the
 * CST field name.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**
 * 
 * Regra: Compatibilidade do CST PIS/COFINS com a tributação monofásica
 * vinculada ao NCM próprio.
 * 
 */
public abstract class RegraCompatibilidadeNcmTribMonoNcmProprioAbstrata extends 
		RegraCstNcmProprioAbstrata {

	@Override
	protected String getWhere() {

		return EnumQueries.WHERE_REGRA_COMPATIBILIDADE_NCM_TRIB_MONO.name();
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
