package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

/**
 * Regra: Verificar a compatibilidade do CFOP e CST COFINS nas situações de
 * crédito presumido na aquisição de mercadoria para revenda (versão 1003 V2).
 */
public class RegraCstCfopRevendaCreditoPresumido1003V2NcmEstabelecimentoCofins
	extends RegraCstCfopRevendaCreditoPresumido1003V2NcmEstabelecimentoAbstrata {

	/**
	 * Column checked by the 1003 V2 presumed-credit filter.
	 */
	@Override
	public String getNomeCampo() {

		return "CST_COFINS";
	}

}
