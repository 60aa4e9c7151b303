package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**
 * Monophasic-taxation NCM compatibility on the establishment CST/NCM base: the same WHERE fragment
 * and message as the own-NCM rule, with the CFOP resale presumed-credit mode off.
 */
public abstract class RegraCompatibilidadeNcmTribMonoNcmEstabelecimentoAbstrata extends RegraCstNcmEstabelecimentoAbstrata {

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
