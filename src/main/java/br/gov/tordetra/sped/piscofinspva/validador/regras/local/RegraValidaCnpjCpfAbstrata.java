/*
 * Checks a CNPJ or CPF field that the subclass chooses through getCampoCNPJ. A 14-character value
 * goes to the REGRA_VALIDA_CNPJ content validator and any other length goes to REGRA_VALIDA_CPF;
 * both validators come from the object factory. If the returned Resultado is an Inconsistencia,
 * one error carrying this rule's own message is added in its place.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraValidaCnpjCpfAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro{

	public abstract String getCampoCNPJ();
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_CNPJ_CPF.name();
		Campo campo = registro.getCampo(this.getCampoCNPJ());
		// recebe a inconsistencia 
		return FabricaInconsistencia.getSingleton().getErro(idMsg,registro, campo, 
				null); 
	}
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		String parametro = registro.getCampo(this.getCampoCNPJ()).getValor();
		IValidadorCampoConteudo validador = null;
		
		// Empty values and the all-nines values of 11 and 14 characters are accepted without any
		// check.
		if(Campo.verificaVazio(parametro) || parametro.equals("99999999999") || parametro.equals("99999999999999") ) //$NON-NLS-1$ //$NON-NLS-2$
			return inconsistencias;
		else{
			// Length alone decides: 14 characters means CNPJ, and every other length goes to the
			// CPF validator.
			if (parametro.length() == 14)
				validador = (IValidadorCampoConteudo) this.fabricaObjetos.getInstanciaPorId("REGRA_VALIDA_CNPJ");
			else
				validador = (IValidadorCampoConteudo) this.fabricaObjetos.getInstanciaPorId("REGRA_VALIDA_CPF");
				Resultado resultado = validador.validar(registro.getCampo(this.getCampoCNPJ()), registro);
				
				// The validator's own result is not kept; only its type decides whether an error
				// is added.
				if (resultado instanceof Inconsistencia)
					inconsistencias.add(this.getInconsistencia(registro));
				
				return inconsistencias;
		}
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
