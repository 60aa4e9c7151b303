/*
 * Sets the check inherited from RegraCstNcmEstabelecimentoF100Abstrata to the zero-rate
 * compatibility rule: WHERE key WHERE_REGRA_COMPATIBILIDADE_NCM_ALIQ_ZERO, message
 * MSG_COMPATIBILIDADE_NCM_ALIQ_ZERO, revenue presumed-credit flag off. Subclasses name the CST
 * field checked.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public abstract class RegraCompatibilidadeNcmAliqZeroNcmEstabelecimentoF100Abstrata extends RegraCstNcmEstabelecimentoF100Abstrata {

	@Override
	protected String getWhere() {
		return EnumQueries.WHERE_REGRA_COMPATIBILIDADE_NCM_ALIQ_ZERO.name();
	}

	@Override
	protected boolean isRegraCstCfopRevendaCreditoPresumido() {
		return false;
	}

	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_COMPATIBILIDADE_NCM_ALIQ_ZERO;
	}

}
