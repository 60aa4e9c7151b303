/*
 * Validates an access-key field by recomputing its last character with a weighted modulo-11 sum
 * and comparing the result with the digit given. Subclasses choose the field through getNomeCampo
 * and the message through getIdMsgValidador. validarRegistro skips empty keys and adds one error
 * from getInconsistencia when the two digits differ.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraValidaChvNfeCteAbstrata extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {
	
	public abstract String getNomeCampo();
	
	public abstract String getIdMsgValidador();
	
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		String chave = registro.getCampo(getNomeCampo()).getValor();
		
		if(Campo.verificaVazio(chave)){
			return inconsistencias;
		}
		else{	
			if(!compararDV(chave)){
				inconsistencias.add(this.getInconsistencia(registro));
			}
		}
		
		return inconsistencias;
	}
	
	/**
	 * Metodo para comparar o digito verificador obtido atraves do codigo informado com o obtido atraves do calculo
	 */
	private boolean compararDV(String codigo) {
		int dvInformado 	= 0;
		int dvCalculado 	= 0;
		try {
			// The last character is the given digit; if it is not numeric, parseInt throws and the
			// key counts as a mismatch.
			dvCalculado 	= calcularDv(codigo.substring(0, codigo.length()-1));
			dvInformado	 	= Integer.parseInt(codigo.substring(codigo.length()-1, codigo.length()));
			return ((dvCalculado == dvInformado));
		} catch (NumberFormatException nex) {
			return false;
		}
	}
	
	protected int calcularDv(String chaveAcessoSemDv) {
		int multi = 2;
		int somatorio = 0;
		int index = chaveAcessoSemDv.length() - 1;
		int number = 0;

		while (index >= 0) {
			// Walks the key from right to left, turning each character into its digit value;
			// weights go from 2 to 9 and then restart at 2.
			number = ((int) chaveAcessoSemDv.charAt(index--) - 48);
			somatorio += (number * multi++);

			if (multi == 10) {
				multi = 2;
			}
		}

		int resultado = somatorio % 11;

		// Example: a sum of 35 leaves remainder 2 and gives digit 9, while remainders 0 and 1 give
		// digit 0.
		if (resultado == 0 || resultado == 1) {
			return 0;
		} else {
			return (11 - resultado);
		}
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getErro(getIdMsgValidador(), registro, campo, 
				null);
	}
}
