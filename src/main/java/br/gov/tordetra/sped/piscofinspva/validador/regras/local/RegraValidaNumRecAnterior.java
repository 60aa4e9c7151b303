/*
 * Checks NUM_REC_ANTERIOR against TIPO_ESCRIT in three steps: the format pattern, whether a number
 * must or must not be present, and, for 41-character values, the final check digit. A format
 * failure stops at once, while the other two steps can both add an error. Subclasses change the
 * pattern and its message by overriding getRegExValidacao and getIdMsgValidacao.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraValidaNumRecAnterior extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	/**
	 * Filled by parse on each call from the record being validated.
	 */
	private String numRec;
	private String tipoEsc;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		
		if (Campo.verificaVazio(tipoEsc)) {
			return inconsistencias;
		}

		// The pattern ends in *, so an empty number passes here and is judged by the presence rule
		// below.
		if (!numRec.matches(getRegExValidacao())) {
			inconsistencias.add(getInconsistencia(registro, getIdMsgValidacao()));
			return inconsistencias;
		}

		// && binds tighter than ||, so an error is reported for type "1" with no number, or for
		// type "0" with a number.
		if ("1".equals(tipoEsc)
				&& Campo.verificaVazio(numRec)
				|| "0".equals(tipoEsc)
				&& !Campo.verificaVazio(numRec)) {
			inconsistencias.add(getInconsistencia(registro,
					MensagensValidador.MSG_OBRIGATORIO_NUM_REC_ANTERIOR.name()));
		}

		// The first 40 characters feed Formatador.calculaDV and the 41st is the informed digit;
		// the two are compared as strings.
		if (numRec.length() == 41) {
			String dvCalculado = Formatador.calculaDV(numRec.substring(0, 40));
			String dvInformado = numRec.substring(40);
			if (!dvCalculado.equals(dvInformado)) {
				inconsistencias.add(getInconsistencia(registro,
						MensagensValidador.MSG_DV_NUM_REC_ANTERIOR_INVALIDO.name()));
			}
		}
		return inconsistencias;
	}
	
	/**
	 * Obtem a expressão regular de validacao do campo NUM_REC_ANTERIOR desta regra.
	 * Metodo para facilitar a implementacao de regras com validacao diferente.
	 */
	public String getRegExValidacao() {
		return "[0-9A-Fa-f]*";
	}
	
	/**
	 * Obtem o Id da mensagem de validacao do campo NUM_REC_ANTERIOR.
	 * Metodo para facilitar a implementacao de regras com validacao diferente.
	 */
	public String getIdMsgValidacao() {
		return MensagensValidador.MSG_VALIDA_NUM_REC_ANTERIOR.name();
	}

	public Inconsistencia getInconsistencia(Registro registro, String idMsgErro) {
		Campo campo = registro.getCampo("NUM_REC_ANTERIOR");
		return FabricaInconsistencia.getSingleton().getErro(idMsgErro,
				registro, campo, null);
	}

	private void parse(Registro registro) {
		this.numRec = registro.getCampo("NUM_REC_ANTERIOR")
				.getValor();
		this.tipoEsc = registro.getCampo("TIPO_ESCRIT")
				.getValor();
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
