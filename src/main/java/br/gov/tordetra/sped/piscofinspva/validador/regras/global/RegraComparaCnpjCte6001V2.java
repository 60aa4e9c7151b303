/*
 * Extends RegraComparaCnpjCte6001V1 and changes only the query id, to
 * REGRA_COMPARA_CNPJ_NFE_CTE_4006_V2.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraComparaCnpjCte6001V2 extends RegraComparaCnpjCte6001V1 {

	/**
	 * Only the query changes here. The CHV_CTE field, the message and the "57" code stay
	 * inherited.
	 */
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_COMPARA_CNPJ_NFE_CTE_4006_V2.toString();
	}

	/**
	 * Builds the same error as the parent version: getMensagem() as the message id, the CHV_CTE
	 * field as the anchor and null as the arguments.
	 */
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem();
		Campo campo = registro.getCampo(getCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

}
