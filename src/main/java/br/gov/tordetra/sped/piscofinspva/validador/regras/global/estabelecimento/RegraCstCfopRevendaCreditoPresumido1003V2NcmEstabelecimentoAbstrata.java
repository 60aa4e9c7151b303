package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

/**
 * Regra: Verificar a compatibilidade do CFOP e CST PIS/COFINS nas situações de
 * crédito presumido na aquisição de mercadoria para revenda (versão 1003 V2).
 */
public abstract class RegraCstCfopRevendaCreditoPresumido1003V2NcmEstabelecimentoAbstrata 
	extends RegraCstCfopRevendaCreditoPresumidoNcmEstabelecimentoAbstrata {

	/**
	 * Only the WHERE clause differs from the unversioned presumed-credit rule; everything else is
	 * inherited.
	 */
	@Override
	protected String getWhere() {
		
		return EnumQueries.WHERE_REGRA_CST_CFOP_REVENDA_CREDITO_PRESUMIDO_1003_V2.name();
	}
}
