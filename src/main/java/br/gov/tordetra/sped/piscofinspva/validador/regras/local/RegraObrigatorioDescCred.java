/*
 * Requires DESC_CRED when NAT_BC_CRED is "13" and returns at most one error, attached to
 * DESC_CRED. parse copies both values into instance fields and validarRegistro tests them.
 * getInconsistencia builds the error through FabricaInconsistencia.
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

public class RegraObrigatorioDescCred extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "DESC_CRED";
	private String descCred;
	private String natBcCred;

	public List<Inconsistencia> validarRegistro(Registro registro){

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);
		
		// With the literal first, a null NAT_BC_CRED gives false instead of throwing. Other codes,
		// or "13" with DESC_CRED filled, produce an empty list.
		if("13".equals(natBcCred) && Campo.verificaVazio(descCred)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_OBRIGATORIO_DESC_CRED.name();
		Campo campo = registro.getCampo(campoCorrespondente);

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,	null);

	}

	/**
	 * Called on every validation; it overwrites the previous record's values before the test reads
	 * them.
	 */
	private void parse(Registro registro) {
		descCred = registro.getCampo(campoCorrespondente).getValor();
		natBcCred = registro.getCampo("NAT_BC_CRED").getValor();
	}

	/**
	 * Returns null rather than an array of extra field names.
	 */
	public String[] getOutrosCamposMsg() { 
		return null;
	}

}
