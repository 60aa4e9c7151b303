/*
 * Flags a record whose ORIG_CRED is "02" but whose CNPJ_SUC is empty, and ties one error to the
 * CNPJ_SUC field. validarRegistro first calls parse, which copies both field values into instance
 * fields, and then tests them. getInconsistencia builds the error through the shared
 * FabricaInconsistencia.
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

public class RegraObrigatorioCnpjSuc extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "CNPJ_SUC";
	/**
	 * Overwritten by each parse call, so it holds the values of the last record read.
	 */
	private String cnpjSuc;
	private String origCred;

	public List<Inconsistencia> validarRegistro(Registro registro){

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// The literal comes first, so a null ORIG_CRED gives false instead of a
		// NullPointerException. Only an exact "02" matches: "2" does not.
		if("02".equals(origCred) && Campo.verificaVazio(cnpjSuc)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_OBRIGATORIO_CNPJ_SUC.name();
		Campo campo = registro.getCampo(campoCorrespondente);

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,	null); 

	}

	private void parse(Registro registro) {
		// guarda dados da instacia
		cnpjSuc = registro.getCampo(campoCorrespondente).getValor();
		origCred = registro.getCampo("ORIG_CRED").getValor();
	}

	public String[] getOutrosCamposMsg() { 
		return null;
	}

}
