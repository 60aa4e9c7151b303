/*
 * Requires INFO_COMPL when IND_REC of the same record is "99". validarRegistro reads both values
 * from the record into instance fields and tests them. getInconsistencia builds the error and
 * attaches it to INFO_COMPL. No session state is involved.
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

public class RegraObrigatorioInfoCompl extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Both fields hold values from the record last validated and are replaced on each call.
	 */
	private String infoCompl;
	
	private String indRec;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		infoCompl = registro.getCampo("INFO_COMPL").getValor();
		indRec = registro.getCampo("IND_REC").getValor();
		
		// The empty test comes first because the next branch calls equals on indRec itself.
		if (Campo.verificaVazio(indRec)) {
			return inconsistencias;
		}
		else if( indRec.equals("99") &&  Campo.verificaVazio(infoCompl) ){
			
			inconsistencias.add(getInconsistencia(registro));
		
		}
		
		return inconsistencias;
	}

	
	public Inconsistencia getInconsistencia(Registro registro) {
		final String idMsg = MensagensValidador.MSG_OBRIGATORIO_INFO_COMPL.name();
		final Campo campo = registro.getCampo("INFO_COMPL");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() { 
		return null;
	}
	
}
