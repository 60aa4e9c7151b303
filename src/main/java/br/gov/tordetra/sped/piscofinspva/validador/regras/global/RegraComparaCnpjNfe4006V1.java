/*
 * Widens the CHV_NFE check of the 1003_V3 base to two codes and runs the 4006_V1 query instead of
 * the default; matches are still reported as warnings.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraComparaCnpjNfe4006V1 extends RegraComparaCnpjNfeCte1003V3Abstrata {

	@Override
	protected String getCampo() {
		return "CHV_NFE";
	}

	@Override
	protected String getMensagem() {
		return MensagensValidador.MSG_COMPARA_CNPJ_NFE.name();
	}

	@Override
	protected String getValCodMod(){
		return "55,65";
	}
	
	@Override
	protected String getQuery(){
		return EnumQueries.REGRA_COMPARA_CNPJ_NFE_CTE_4006_V1.toString();
	}
}
