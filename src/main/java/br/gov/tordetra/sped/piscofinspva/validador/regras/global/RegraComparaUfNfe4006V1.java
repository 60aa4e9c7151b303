/*
 * Widens the model-filtered UF comparison on CHV_NFE to model codes 55 and 65, sent as one text
 * value, and runs the 4006 V1 query instead of the default one. Each returned row still becomes a
 * warning through the inherited getInconsistencia.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public class RegraComparaUfNfe4006V1 extends RegraComparaUfNfeCte1003V3Abstrata {

	@Override
	protected String getCampo() {
		return "CHV_NFE";
	}

	@Override
	protected String getMensagem() {
		return MensagensValidador.MSG_COMPARA_UF_NFE.name();
	}

	@Override
	protected String getValCodMod() {
		return "55,65";
	}
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_COMPARA_UF_NFE_CTE_4006_V1.toString();
	}
}
