package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/***
 * Verificar se o CST_PIS/CST_COFINS está entre as opções especificadoas na tabela de correlação,
 * o NCM é de revenda e o item é registrado em um CFOP que recupera a opção de crédito presumido
 * conforme especificado na tabela de correlação.
 * 
 */
public abstract class RegraCstCfopRevendaCreditoPresumidoNcmProprioAbstrata extends RegraCstNcmProprioAbstrata {

	/**
	 * The 1003 V2 subclass overrides this clause again.
	 */
	@Override
	protected String getWhere() {
		return EnumQueries.WHERE_REGRA_CST_CFOP_REVENDA_CREDITO_PRESUMIDO.name();
	}

	/**
	 * True leaves the EX IPI, aliquot group-by, NCM table join and non-empty NCM fragments empty
	 * in the query.
	 */
	@Override
	protected boolean isRegraCstCfopRevendaCreditoPresumido() {
		return true;
	}
	
	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_CST_CFOP_REVENDA_CREDITO_PRESUMIDO;
	}
	
	
}
