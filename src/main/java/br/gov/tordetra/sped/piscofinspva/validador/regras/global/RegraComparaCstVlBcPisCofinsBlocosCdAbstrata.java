/*
 * Supplies what the subclasses report once all records have been read: no extra message fields,
 * and for each record they flag, an error with one fixed message.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Shared reporting for the C170 and D300/D350 rules: every row the subclass query returns yields
 * the same error message.
 */
public abstract class RegraComparaCstVlBcPisCofinsBlocosCdAbstrata extends ValidadorAbstrato
		implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * No extra fields are supplied for the message text.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPARA_CST_VL_BC_PIS_COFINS.name();
		// The error is tied to the record passed in, so each flagged record gets its own error;
		// the last two arguments are left null.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null);
	}

}
