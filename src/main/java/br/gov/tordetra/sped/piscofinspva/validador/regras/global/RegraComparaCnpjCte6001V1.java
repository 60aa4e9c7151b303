/*
 * Keeps every setting of RegraComparaCnpjCte1003V3 and overrides only getInconsistencia. Each
 * reported record gets a plain error on its CHV_CTE field, with message MSG_COMPARA_CNPJ_CTE and
 * null message arguments.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraComparaCnpjCte6001V1 extends RegraComparaCnpjCte1003V3 {

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(getCampo());
		return FabricaInconsistencia.getSingleton().getErro(getMensagem(), registro, campo, null);
	}

}
