/*
 * Applies the inherited entry-operation credit CST check to CST_COFINS and reports a failure as an
 * error instead of a warning. The condition and message id are unchanged.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraCstEntradaOperCreditoCofins4006V1 extends RegraCstEntradaOperCreditoAbstrata {

    
    @Override
    public String getNomeCampo() {
        return "CST_COFINS";
    }
    
        @Override
    protected Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_CST_ENTRADA_OPER_CREDITO.name();
        Campo campo = registro.getCampo(getNomeCampo());
        // getErro replaces the base class's getAdvertencia; this is the only difference.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

}
