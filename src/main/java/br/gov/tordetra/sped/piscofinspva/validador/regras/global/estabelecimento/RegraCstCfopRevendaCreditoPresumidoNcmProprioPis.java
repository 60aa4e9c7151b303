package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

/***
 * Verificar se o CST_PIS/CST_COFINS está entre as opções especificadoas na tabela de correlação,
 * o NCM é de revenda e o item é registrado em um CFOP que recupera a opção de crédito presumido
 * conforme especificado na tabela de correlação.
 * 
 */
public class RegraCstCfopRevendaCreditoPresumidoNcmProprioPis extends  RegraCstCfopRevendaCreditoPresumidoNcmProprioAbstrata { 
	
	/**
	 * CST_PIS binds the CST parameter of the where clause and names the field the warning marks.
	 */
	@Override
	public String getNomeCampo() {
		return "CST_PIS";
	}

}
