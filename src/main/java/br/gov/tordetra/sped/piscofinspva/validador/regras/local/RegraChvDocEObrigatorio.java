/*
 * Raises an error on CHV_DOC_E when COD_MOD holds one of two model codes and the key is empty; any
 * other or empty COD_MOD gives no result.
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

public class RegraChvDocEObrigatorio extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String codMod = registro.getCampo("COD_MOD").getValor();
		String chvDocE = registro.getCampo("CHV_DOC_E").getValor();

		if (!Campo.verificaVazio(codMod)) {
			// String.matches needs the whole value to equal "55" or "66", so padded forms such as
			// "055" or " 55" skip the check.
			if (codMod.matches("55|66")) {
				if (Campo.verificaVazio(chvDocE)) {
					inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
							MensagensValidador.MSG_CHV_DOC_E_OBRIGATORIO.name(), 
							registro, 
							registro.getCampo("CHV_DOC_E"),
							null));
				}
			}
		}
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// An empty array, not null, signals that the message uses no extra fields.
		return new String[] {};
	}

}
