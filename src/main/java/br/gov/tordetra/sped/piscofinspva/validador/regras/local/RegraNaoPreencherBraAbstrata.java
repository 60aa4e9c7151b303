/*
 * Base record validator whose subclasses supply only the name of the field to check.
 * validarRegistro first calls parse, which copies COD_PAIS and that field's value into instance
 * fields. It then flags the field when the country is filled and is not "1058". Those instance
 * fields keep the values of the last record parsed between calls.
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
 * RegraNaoPreencherBra<br/>
 * Retorna erro caso o campo informado por {@link #getCampo()} esteja
 * preenchido e o campo COD_PAIS seja diferente de 1058.
 */
public abstract class RegraNaoPreencherBraAbstrata extends ValidadorAbstrato
		implements IValidadorAoLerRegistro {

	/**
	 * Value of COD_PAIS from the last record passed to validarRegistro, overwritten on every call.
	 */
	protected String codPais;	
	private String campo;
	
	
	/**
	 * Name of the record field this rule checks. It is used both for reading the value and for
	 * attaching the error.
	 */
	public abstract String getCampo();
	
	
	/**
	 * Construtor vazio
	 */
	public RegraNaoPreencherBraAbstrata() {
	}

	
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// An empty COD_PAIS means no error, whatever the checked field holds.
		if (Campo.verificaVazio(codPais)) {

			return inconsistencias;
		}

		// This is an exact text comparison, so a value such as "01058" counts as a different
		// country and is flagged if the field is filled.
		if (!codPais.equals("1058") && !Campo.verificaVazio(campo)) {
			Inconsistencia msg = getInconsistencia(registro);
			inconsistencias.add(msg);

		}
		return inconsistencias;
	}

	private void parse(Registro registro) {

		codPais = registro.getCampo("COD_PAIS").getValor();
		campo = registro.getCampo(getCampo()).getValor();
	}

	

	/**
	 * Looks the field up again by name so the inconsistency is tied to that field of the record.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		
		String idMsg = MensagensValidador.MSG_NAO_PREENCHER_BRA.name();
		Campo campo = registro.getCampo(getCampo());
		return FabricaInconsistencia.getSingleton()
				.getErro(idMsg, registro, campo, null);
	}



	@Override
	public String[] getOutrosCamposMsg() {

		// Null means no other fields are named in the message.
		return null;
	}




}
