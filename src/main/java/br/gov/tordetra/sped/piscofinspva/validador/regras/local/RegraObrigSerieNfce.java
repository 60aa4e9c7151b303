/*
 * Record validator that requires SER whenever COD_MOD is filled with any value other than "65".
 * COD_MOD and SER are copied into instance fields by parse before the check, and those fields keep
 * the last record's values. The error is placed on SER, and COD_MOD is named as an extra field of
 * the message.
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
 * RegraObrigSerieNfce<br/>
 * Retorna erro caso o campo SER esteja vazio e o campo COD_MOD seja
 * diferente de 65.
 */
public class RegraObrigSerieNfce extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	/**
	 * COD_MOD of the last record parsed, replaced on each call.
	 */
	private String codMod;

	/**
	 * SER of the last record parsed, replaced on each call.
	 */
	private String serie;

	/**
	 * Construtor vazio.
	 */
	public RegraObrigSerieNfce() {
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);
		
		// An empty COD_MOD skips the rule, even when SER is empty.
		if(Campo.verificaVazio(codMod)){
			
			return inconsistencias;
		}		

		// For example, COD_MOD "55" with an empty SER is flagged, while COD_MOD "65" passes with
		// or without a series.
		if(!codMod.equals("65") && Campo.verificaVazio(serie)){			
			inconsistencias.add(getInconsistencia(registro));
		}				
		
		return inconsistencias;
	}

	private void parse(Registro registro) {

		codMod = registro.getCampo("COD_MOD").getValor();
		serie = registro.getCampo("SER").getValor();
	}



	/**
	 * Builds the error on the SER field with no extra message argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_OBRIG_SERIE_NFCE.name();
		Campo campo = registro.getCampo("SER");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {

		// COD_MOD is listed so the message can show the model that made the series required.
		String[] outrosCampos = new String[] { "COD_MOD" };

		return outrosCampos;
	}

}
