/*
 * Treats CPF and CNPJ as mutually exclusive. It reports one error when both are filled, and one
 * when both are empty and COD_PAIS is "1058". parse fills protected fields that validarRegistro
 * tests. getInconsistencia attaches the MSG_OBRIGATORIO_CPF_BRA error to the field named by the
 * getCampo hook, here CNPJ.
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
 * Obrigatoriedade exclusiva entre os campos CPF e CNPJ
 *
 */
public class RegraObrigatorioCpfExcludenteBraCNPJ extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	protected String cnpj;
	protected String cpf;
	protected String codPais;
	
	public List<Inconsistencia> validarRegistro(Registro registro){

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		
		if (!Campo.verificaVazio(cnpj) && !Campo.verificaVazio(cpf)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		// This check cannot overlap with the one above, so at most one error is returned per
		// record.
		if (Campo.verificaVazio(cnpj) && Campo.verificaVazio(cpf)) {
			// Reached only when both identifiers are empty. Any COD_PAIS other than exactly "1058"
			// lets the record pass.
			if (codPais.equals("1058")){
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}

	protected void parse(Registro registro) {
		cnpj = registro.getCampo("CNPJ").getValor();
		cpf = registro.getCampo("CPF").getValor();
		codPais = registro.getCampo("COD_PAIS").getValor();
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_OBRIGATORIO_CPF_BRA.name();
		Campo campo = registro.getCampo(this.getCampo());
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);

	}

	/**
	 * Protected, so a subclass can blame another field while reusing the same checks.
	 */
	protected String getCampo() { 
		return "CNPJ";
	}
	
	public String[] getOutrosCamposMsg() { 
		return null;
	}

}
