/*
 * Reports a record when the first two characters of the field named by the subclass are not a
 * month from 01 to 12; the year part is never read. validarRegistro fills mesRef through parse,
 * returns nothing for a blank value, and otherwise builds a MSG_MES_ANO_VALIDO error on that field
 * through getInconsistencia. RegraMesAnoValido4009V1Abstrata extends this class but replaces
 * validarRegistro.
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

public abstract class RegraMesAnoValidoAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	/**
	 * Overwritten on each call, so it holds only the latest record's value.
	 */
	private String mesRef;
	
	public abstract String getNomeCampo();

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);
		if (Campo.verificaVazio(mesRef)) {
			return inconsistencias;
		}

		String mes = mesRef.substring(0,2);
		// Example: 07 passes, while 00, 13 or 7a are flagged.
		if(!(mes.matches("0[1-9]") || mes.equals("10") || mes.equals("11") || mes.equals("12"))){
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		mesRef = registro.getCampo(getNomeCampo()).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_MES_ANO_VALIDO.name();
		Campo campo = registro.getCampo(getNomeCampo());

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
