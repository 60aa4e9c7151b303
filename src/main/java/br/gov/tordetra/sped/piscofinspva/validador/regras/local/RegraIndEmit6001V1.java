/*
 * Applies the same IND_EMIT/IND_OPER check as RegraIndEmit but reports a breach as an error
 * instead of a warning. It does this by overriding only the method that builds the inconsistency.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraIndEmit6001V1 extends RegraIndEmit {

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {

        String idMsg = MensagensValidador.MSG_IND_EMIT.name();
        Campo campo = registro.getCampo("IND_EMIT");

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);

    }

}
