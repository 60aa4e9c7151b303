/*
 * Keeps the 4006_V1 query, the CHV_NFE field and the codes 55,65, but reports each matching record
 * as an error instead of the inherited warning.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraComparaCnpjNfe6001V1 extends RegraComparaCnpjNfe4006V1{
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem();
		Campo campo = registro.getCampo(getCampo());
		// Same message and field as the base method; only getErro takes the place of
		// getAdvertencia, and no value is passed.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
}
