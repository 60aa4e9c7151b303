/*
 * Reports COD_ANT_ITEM as missing when both it and DESCR_ANT_ITEM are empty. A record with either
 * field filled passes. parse stores the two values in instance fields before validarRegistro tests
 * them, and the error is attached to the COD_ANT_ITEM field.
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

public class RegraObrigatorioCodAntItem extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "COD_ANT_ITEM";
	private String codAntItem;
	private String descrAntItem;

	public List<Inconsistencia> validarRegistro(Registro registro){

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// Both must be empty for a hit. COD_ANT_ITEM empty with DESCR_ANT_ITEM filled yields no
		// error, and so does the reverse.
		if (Campo.verificaVazio(descrAntItem) && Campo.verificaVazio(codAntItem)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_ANT_ITEM.name();
		Campo campo = registro.getCampo(campoCorrespondente);

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,	null); 

	}

	/**
	 * Must run before the test, since the fields keep the previous record's values until they are
	 * overwritten here.
	 */
	private void parse(Registro registro) {
		// guarda dados da instacia
		codAntItem = registro.getCampo(campoCorrespondente).getValor();
		descrAntItem = registro.getCampo("DESCR_ANT_ITEM").getValor();
	}

	public String[] getOutrosCamposMsg() { 
		return null;
	}

}
