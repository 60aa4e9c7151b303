/*
 * Checks the CST named by the subclass against the record's IND_OPER and raises an error with
 * MSG_CST_TIPO_OPER when the CST falls outside the codes allowed for that operation type.
 * validarRegistro calls parse to copy IND_OPER and the CST into instance fields, then picks one
 * branch by IND_OPER. It has no persistence or session dependency.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Valida o CST conforme o IND_OPER: 0 exige CST de 50 a 66; 1 aceita 1, 2, 3
 * ou 5; 2 aceita 4 a 9, 49 ou 99.
 */
public abstract class RegraCstTipoOperAbstrata extends ValidadorAbstrato 
														  implements IValidadorAoLerRegistro {
	private String cstPisCofins;
	private String indOper;
	
	public abstract String getNomeCampo();
	
	public List<Inconsistencia> validarRegistro(Registro registro)throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		
		if (!Campo.verificaVazio(indOper) && 
			!Campo.verificaVazio(cstPisCofins)) {
			int valor = Integer.parseInt(cstPisCofins);
			// The else-if chain tests at most one IND_OPER case, so a record yields zero or one
			// error. CST 5 is valid for both IND_OPER 1 and 2. IND_OPER "0" with CST "49" gives an
			// error because 49 is below 50.
			if ("0".equals(indOper) && (valor < 50 || valor > 66)) {
				inconsistencias.add(getInconsistencia(registro));
			} else if ("1".equals(indOper) && !indOper1CstValido(valor)) {
				inconsistencias.add(getInconsistencia(registro));
			} else if ("2".equals(indOper) && !indOper2CstValido(valor)) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		
		return inconsistencias;
	}
	
	private void parse(Registro registro) {
		indOper = registro.getCampo("IND_OPER").getValor();
		cstPisCofins = registro.getCampo(getNomeCampo()).getValor();
	}
	
	/**
	 * Arrays.asList boxes the int, so contains compares Integer values by equals.
	 */
	private boolean indOper1CstValido(int valor) {
		return Arrays.asList(1, 2, 3, 5).contains(valor);
	}
	
	private boolean indOper2CstValido(int valor) {
		return Arrays.asList(4, 5, 6, 7, 8, 9, 49, 99).contains(valor);
	}
	
	private Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CST_TIPO_OPER.name();
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
