/*
 * Runs the inherited outbound CFOP/CST check on CST_PIS and reports a failure as an error rather
 * than the base class's warning. Only the severity differs; the condition and message id are the
 * same.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraCompatibilidadeCfopSaidaCstPis4006V1 extends RegraCompatibilidadeCfopSaidaCstAbstrata {

	@Override
	public String getNomeCampo() {
		return "CST_PIS";
	}
        
        @Override
        protected Inconsistencia getInconsistencia(Registro registro){
                String idMsg = MensagensValidador.MSG_COMPATIBILIDADE_CFOP_SAIDA_CST.name();
		Campo campo = registro.getCampo(getNomeCampo());
		// getErro instead of getAdvertencia is the only change from the inherited method.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
        }
}
