/*
 * Runs the same UF comparison on CHV_NFE as its parent. It overrides getInconsistencia so that
 * each row returned by the query is reported as a warning instead of the parent's error. The
 * warning points at that row's CHV_NFE field under MSG_COMPARA_UF_NFE.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraComparaUfNfe1002V2 extends RegraComparaUfNfeCteAbstrata {

	protected String getCampo() {
		return "CHV_NFE";
	}

	protected String getMensagem() {
		return MensagensValidador.MSG_COMPARA_UF_NFE.name();
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = getMensagem();
		Campo campo = registro.getCampo(getCampo());
		
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg,registro, campo,null);
	}
}
