/*
 * Contract for rules that inspect a read record with regraSeAplica and, when that returns true,
 * supply the obligation override to apply through getModificadorObrigatoriedade.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade.modificadora;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IModificadorObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

public interface IRegraModificadoraObrigatoriedade extends IModificadorObrigatoriedade {

	public boolean regraSeAplica(Registro registro);

	public ModificadorObrigatoriedade getModificadorObrigatoriedade();
}
