/*
 * Record validator that flags IND_REG_CUM when it is filled while COD_INC_TRIB holds a value other
 * than "2". Both values are read into instance fields on each call before the check. An empty
 * COD_INC_TRIB lets the record pass. The result list holds zero or one inconsistency, attached to
 * IND_REG_CUM.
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

/**
 * RegraNaoPreencherIndRegCum.<br/>
 * Retorna erro caso o campo IND_REG_CUM esteja preenchido e o campo
 * COD_INC_TRIB seja diferente de 2.
 */
public class RegraNaoPreencherIndRegCum extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {
	
	/**
	 * Values of the last record validated, replaced on each call to validarRegistro.
	 */
	private String indRegCum;
	private String codIncTrib;

	/**
	 * Construtor vazio.
	 */
	public RegraNaoPreencherIndRegCum() {
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		indRegCum = registro.getCampo("IND_REG_CUM").getValor();
		codIncTrib = registro.getCampo("COD_INC_TRIB").getValor();		

		// Without COD_INC_TRIB the rule cannot decide, so even a filled IND_REG_CUM passes.
		if (Campo.verificaVazio(codIncTrib)) {

			return inconsistencias;

		}
		
		// For example, COD_INC_TRIB "1" with IND_REG_CUM filled gives one error, while "2" or an
		// empty IND_REG_CUM gives none.
		if(!codIncTrib.equals("2") && !Campo.verificaVazio(indRegCum)){
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}

	/**
	 * Builds the error on the IND_REG_CUM field with no extra message argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_NAO_PREENCHER_IND_REG_CUM.name();
		Campo campo = registro.getCampo("IND_REG_CUM");
		return FabricaInconsistencia.getSingleton()
				.getErro(idMsg, registro, campo, null);
	}	

	@Override
	public String[] getOutrosCamposMsg() {
		// Null means no other fields are named in the message.
		return null;
	}

}
