/*
 * Requires COD_ITEM when IND_REC is "05"; any other IND_REC, or an empty one, produces nothing.
 * validarRegistro reads both values into instance fields and returns either an empty list or one
 * error attached to COD_ITEM.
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

public class RegraObrigatorioCodItem extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String codItem;
	private String indRec;
	
	public List<Inconsistencia> validarRegistro(Registro registro){
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		codItem = registro.getCampo("COD_ITEM").getValor();
		indRec = registro.getCampo("IND_REC").getValor();
		
		// Returning early here means indRec.equals below only runs on a non-empty value.
		if(Campo.verificaVazio(indRec)){
			return inconsistencias;
		}
		
		// Without braces, the inner if is this if's whole body, so a statement added here would
		// change what the condition guards. The match is exact: "5" does not count.
		if(indRec.equals("05"))
			if (Campo.verificaVazio(codItem)) {
				inconsistencias.add(getInconsistencia(registro));
		}
	
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_ITEM.name();
		Campo campo = registro.getCampo("COD_ITEM");
	
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,	null);
	
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
