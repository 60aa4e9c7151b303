/*
 * Keeps the 4006 V1 query, the CHV_NFE field and model codes 55 and 65. It overrides
 * getInconsistencia so that each returned row is reported as an error on CHV_NFE instead of a
 * warning.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraComparaUfNfe6001V1 extends RegraComparaUfNfe4006V1 {

	public Inconsistencia getInconsistencia(Registro registro) {

		Campo campo = registro.getCampo(getCampo());
		return FabricaInconsistencia.getSingleton().getErro(getMensagem(), registro, campo, null);
	}
}
