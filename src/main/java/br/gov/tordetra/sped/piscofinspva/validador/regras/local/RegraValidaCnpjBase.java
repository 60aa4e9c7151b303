/*
 * Reports an error when the first eight characters of a record's CNPJ differ from those of the
 * CNPJ in the 0000 record. That record is read from the session under Registro0000 with no
 * fallback, so the session must already hold it. The expected base is passed into the message.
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
 * Regra
 * 
 */
public class RegraValidaCnpjBase extends ValidadorAbstrato implements IValidadorAoLerRegistro	{
	
	/**
	 * Método responsável pela validação do registro.
	 * 
	 * @param registro
	 * 
	 * @return List
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		Registro registro0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
		// The base is the first eight characters of the 0000 CNPJ.
		String cnpjBase0000 = registro0000.getCampo("CNPJ").getValor().substring(0, 8);
		String cnpj = registro.getCampo("CNPJ").getValor();
		
				
		// Values that are empty or shorter than eight characters are not compared, so the
		// substring below cannot fail.
		if(Campo.verificaVazio(cnpj) || cnpj.length() < 8){
			return inconsistencias;
		}
		
		// Example: 12345678000190 passes against base 12345678, and 87654321000190 gives one
		// error.
		if(!cnpjBase0000.equals(cnpj.substring(0,8))){
			inconsistencias.add(this.getInconsistencia(registro, cnpjBase0000));
		}
		
		return inconsistencias;
	}
	
	/**
	 * Recupera a inconsistencia
	 * 
	 * @param registro
	 * @param cnpjBase0000
	 * @return Inconsistencia
	 */
	public Inconsistencia getInconsistencia(Registro registro, String cnpjBase0000) {
			
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_CNPJ_BASE.name(), registro, 
											registro.getCampo("CNPJ"), cnpjBase0000); 
	}
	
	/**
	 * Armazena os outros campos da mensagem.
	 * 
	 * @return String[]
	 */	
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	}
