/*
 * Warns when a CST field holds a code outside 50..56. Subclasses name the field through
 * getNomeCampo, and parse reads its value into an instance field. validarRegistro skips an empty
 * value. Otherwise it parses the value as an integer and, when out of range, adds one warning
 * pointing at that same field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraOperacaoDireitoCreditoAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String valorCampo;
	
	public abstract String getNomeCampo();
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		this.parse(registro);
		if (Campo.verificaVazio(valorCampo)) {
			return inconsistencias;
		}
		
		// A non-numeric value makes Integer.parseInt throw NumberFormatException, which propagates
		// to the caller instead of producing a result.
		int cstInt = Integer.parseInt(valorCampo);
		
		// CST fora de [50..56] gera advertência
		if (cstInt < 50 || cstInt > 56) {
			inconsistencias.add(this.getInconsistencia(registro));
		}
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OPERACAO_DIREITO_CREDITO.name();
		Campo campo = registro.getCampo(getNomeCampo());
		// getAdvertencia makes this a warning rather than an error.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	private void parse(Registro registro) {
		valorCampo = registro.getCampo(getNomeCampo()).getValor();
	}
	
}
