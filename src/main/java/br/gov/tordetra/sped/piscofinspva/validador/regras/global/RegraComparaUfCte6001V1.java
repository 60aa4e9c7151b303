/*
 * Keeps the field, message and value "57" of RegraComparaUfCte1003V3 but builds each error from
 * the whole row plus the field named by getCampo.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraComparaUfCte6001V1 extends RegraComparaUfCte1003V3 {

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		// The field looked up here is CHV_CTE, as inherited, and no message parameters are passed.
		Campo campo = registro.getCampo(getCampo());
		return FabricaInconsistencia.getSingleton().getErro(getMensagem(),
				registro, campo, null);
	}

}
