/*
 * Base for obligation-modifying rules. For each record read, registroLido asks the subclass
 * whether the rule applies, fetches its modifier only in that case, and hands the result to the
 * injected obligation manager.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade.modificadora;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import com.google.inject.Inject;

public abstract class RegraModificadoraObrigatoriedade extends ValidadorAbstrato implements IRegraModificadoraObrigatoriedade {

	@Inject protected IGerenteObrigatoriedade gerenteObrigatoriedade;

    public void registroLido(Registro registro) {
        ModificadorObrigatoriedade obrigatoriedade = null;
        if (regraSeAplica(registro)) {
        	obrigatoriedade = getModificadorObrigatoriedade();
        }
        // The manager is called for every record read, and receives null when the rule does not
        // apply.
        gerenteObrigatoriedade.atualizarObrigatoriedadeRegistro(obrigatoriedade, registro);
    }
}
