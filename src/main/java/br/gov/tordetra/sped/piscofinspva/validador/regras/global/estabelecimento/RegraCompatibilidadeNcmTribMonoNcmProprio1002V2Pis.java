package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

/**
 * Regra: Compatibilidade do CST PIS com a tributação monofásica vinculada ao
 * NCM próprio (versão 1002 V2).
 */
public class RegraCompatibilidadeNcmTribMonoNcmProprio1002V2Pis 
		extends RegraCompatibilidadeNcmTribMonoNcmProprio1002V2Abstrata {

	/**
	 * Column checked by the shared 1002 V2 filter.
	 */
	@Override
	protected String getNomeCampo() {

		return "CST_PIS";
	}

}
