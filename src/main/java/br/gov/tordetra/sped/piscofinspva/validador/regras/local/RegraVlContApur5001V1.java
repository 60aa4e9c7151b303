/*
 * Same calculation as RegraVlContApur, but a mismatch in VL_CONT_APUR is reported as an error
 * instead of a warning. Generation is inherited unchanged.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/**
 * Regra referente ao Total da Contribuição Apurada no Período, reportada como erro
 */
public class RegraVlContApur5001V1 extends RegraVlContApur {
	
	/**
	 * Uses the inherited valorEsperado, which pesquisarInconsistencias sets just before calling
	 * this.
	 */
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {

		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VL_CONT_APUR.name(),
											registro, registro.getCampo("VL_CONT_APUR"), UtilString.formataBigDecimal(valorEsperado, 2));

	}

}
