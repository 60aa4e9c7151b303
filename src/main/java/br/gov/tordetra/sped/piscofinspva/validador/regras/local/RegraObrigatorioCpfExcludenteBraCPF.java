/*
 * Applies the same exclusivity rule as the CNPJ variant, with errors attached to the CPF field.
 * CPF and CNPJ both filled gives one error, and both empty with COD_PAIS "1058" gives one error.
 * parse reads the three values into protected fields before validarRegistro tests them.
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
 * Obrigatoriedade Exclusiva do campo cpf
 *
 */
public class RegraObrigatorioCpfExcludenteBraCPF extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	protected String cpf;
	protected String cnpj;
	protected String codPais;
	
	public List<Inconsistencia> validarRegistro(Registro registro){

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		
		// Example: CPF and CNPJ both filled are flagged. CPF filled alone passes whatever COD_PAIS
		// holds.
		if (!Campo.verificaVazio(cnpj) && !Campo.verificaVazio(cpf)) {
			inconsistencias.add(getInconsistencia(registro));
		} 
		if (Campo.verificaVazio(cpf) && Campo.verificaVazio(cnpj)) {
			// codPais.equals is reached only when both identifiers are empty. COD_PAIS must match
			// "1058" exactly.
			if (codPais.equals("1058")){
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}

	protected void parse(Registro registro) {
		cpf = registro.getCampo("CPF").getValor();
		cnpj = registro.getCampo("CNPJ").getValor();
		codPais = registro.getCampo("COD_PAIS").getValor();
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_OBRIGATORIO_CPF_BRA.name();
		Campo campo = registro.getCampo(this.getCampo());
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);

	}

	/**
	 * Only this name differs from the CNPJ variant's hook, so the same message points at CPF.
	 */
	protected String getCampo() { 
		return "CPF";
	}
	
	public String[] getOutrosCamposMsg() { 
		return null;
	}

}
