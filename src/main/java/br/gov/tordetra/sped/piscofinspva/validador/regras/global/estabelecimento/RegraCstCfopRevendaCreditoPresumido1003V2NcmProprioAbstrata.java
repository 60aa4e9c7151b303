package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;

/***
 * Verificar se o CST_PIS/CST_COFINS está entre as opções especificadoas na tabela de correlação,
 * o NCM é de revenda e o item é registrado em um CFOP que recupera a opção de crédito presumido
 * conforme especificado na tabela de correlação.
 * 
 */
public abstract class RegraCstCfopRevendaCreditoPresumido1003V2NcmProprioAbstrata extends RegraCstCfopRevendaCreditoPresumidoNcmProprioAbstrata {

	/**
	 * Same message and credit flag as the parent; only the where clause changes to the 1003 V2
	 * one.
	 */
	@Override
	protected String getWhere() {
		return EnumQueries.WHERE_REGRA_CST_CFOP_REVENDA_CREDITO_PRESUMIDO_1003_V2.name();
	}
	
	
}
