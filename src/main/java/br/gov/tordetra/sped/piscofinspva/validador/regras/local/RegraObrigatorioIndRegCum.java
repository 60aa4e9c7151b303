/*
 * Requires IND_REG_CUM when COD_INC_TRIB of the same record is "2". validarRegistro reads both
 * values from the record into instance fields. getInconsistencia builds the error and attaches it
 * to IND_REG_CUM. No session state is involved.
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

public class RegraObrigatorioIndRegCum extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Both fields hold values from the record last validated and are overwritten on each call.
	 */
	private String indRegCum;
	
	private String codIncTrib;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		indRegCum = registro.getCampo("IND_REG_CUM").getValor();
		codIncTrib = registro.getCampo("COD_INC_TRIB").getValor();
		
		// The empty-code test comes first because the next branch calls equals on codIncTrib
		// itself.
		if (Campo.verificaVazio(codIncTrib)) {
			return inconsistencias;
		}
		else if( codIncTrib.equals("2") &&  Campo.verificaVazio(indRegCum) ){
			
			inconsistencias.add(getInconsistencia(registro));
		
		}
		
		return inconsistencias;
	}

	
	public Inconsistencia getInconsistencia(Registro registro) {
		final String idMsg = MensagensValidador.MSG_OBRIGATORIO_IND_REG_CUM.name();
		final Campo campo = registro.getCampo("IND_REG_CUM");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() { 
		return null;
	}
	
}
