/*
 * Requires VL_REC_ATIV to be filled when COD_INC_TRIB is 1 or 2, with no error for any other code
 * or a blank code. All work happens in validarRegistro with a fresh local list, so the rule keeps
 * no state between records.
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

public class RegraValidaVlRecAtiv extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	public RegraValidaVlRecAtiv(){
		super();
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		Campo campo = registro.getCampo("VL_REC_ATIV");
		String codIncTrib = registro.getCampo("COD_INC_TRIB").getValor();
		String vlRecAtiv = campo.getValor();
		
		// Without an incidence code there is nothing to decide, so the record passes.
		if (Campo.verificaVazio(codIncTrib)) return inconsistencias;
		
		// A substring test against the text "1,2", so codes 1 and 2 both match.
		if ("1,2".indexOf(codIncTrib) != -1) {
			if ( Campo.verificaVazio(vlRecAtiv) ){
				// The error points at VL_REC_ATIV and carries no message argument.
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
						MensagensValidador.MSG_VALIDA_VL_REC_ATIV.name(),
						registro, campo, null));
			} 
		} 

		return inconsistencias;
		
	}
}
