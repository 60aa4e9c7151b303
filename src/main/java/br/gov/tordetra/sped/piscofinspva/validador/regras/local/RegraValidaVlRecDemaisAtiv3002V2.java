/*
 * Requires VL_REC_DEMAIS_ATIV to be filled when COD_INC_TRIB is 2. parse loads both raw values
 * into fields, validarRegistro tests them, and getInconsistencia builds an error on
 * VL_REC_DEMAIS_ATIV with no message argument. The fields are overwritten on every call.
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
import java.util.List;

public class RegraValidaVlRecDemaisAtiv3002V2 extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {
	
	private String campoCorrespondente = "VL_REC_DEMAIS_ATIV";
	private String vlRecDemaisAtiv;
	private String codIncTrib;
	
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList();

		parse(registro);
		
		// A blank code means nothing to check.
		if ( Campo.verificaVazio(codIncTrib) ){
			return inconsistencias;
		}
		
		// Only blankness is tested: unlike RegraValidaVlRecDemaisAtiv, a value of 0,00 passes
		// here, and code 1 imposes nothing.
		if("2".equals(codIncTrib) && Campo.verificaVazio(vlRecDemaisAtiv)){
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}

	private void parse(Registro registro) {
		vlRecDemaisAtiv = registro.getCampo(campoCorrespondente).getValor();
		codIncTrib = registro.getCampo("COD_INC_TRIB").getValor();
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_VL_REC_DEMAIS_ATIV_3002_V2.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
