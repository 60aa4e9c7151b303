/*
 * Runs the same check as its parent, but getInconsistencia reports through getAdvertencia instead
 * of getErro. It keeps the same message id and the field from getCampoData, so subclasses only
 * choose which field is checked.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public abstract class RegraDataMenorIgualDtFin0000AvisoAbstrata extends RegraDataMenorIgualDtFin0000Abstrata {
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {

		final String idMsg = MensagensValidador.MSG_DATA_MENOR_IGUAL_DT_FIN_0000.name();
		final Campo campo = registro.getCampo(getCampoData());

		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}
}
