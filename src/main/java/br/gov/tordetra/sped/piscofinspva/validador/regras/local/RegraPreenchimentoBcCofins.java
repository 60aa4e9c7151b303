/*
 * Reports one error when a record has both VL_BC_COFINS and QUANT_BC_COFINS filled with values
 * above zero. validarRegistro first calls parse, which copies the two raw strings into fields. It
 * then returns early on any empty value and compares each remaining value with zero through
 * maiorQueZero. The error from getInconsistencia points at VL_BC_COFINS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraPreenchimentoBcCofins extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Field that is both checked and blamed; parse and getInconsistencia both read it.
	 */
	private String campoCorrespondente = "VL_BC_COFINS";

	/**
	 * Raw value from the last parse call; it is instance state, so parse must run before the tests
	 * in validarRegistro.
	 */
	private String vlBcCofins;

	private String quantBcCofins;

	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro#validarRegistro(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// Emptiness is tested before any conversion, so maiorQueZero only receives filled strings.
		if ( Campo.verificaVazio(quantBcCofins) || Campo.verificaVazio(vlBcCofins) ) return inconsistencias;
		// Zero or negative in either value passes; only two positive values produce the error.
		if ( maiorQueZero(vlBcCofins) && maiorQueZero(quantBcCofins) ) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	/**
	 *
	 * @param valor
	 * @return Quando campo contem valor maior que zero retorna true, senão retorna false.
	 */
	private boolean maiorQueZero(String valor) {
		// The comparison is strict, so a value equal to zero returns false.
		return UtilString.converteToBigDecimal(valor).compareTo( BigDecimal.ZERO) >0;
	}

	private void parse(Registro registro) {
		this.vlBcCofins = registro.getCampo(campoCorrespondente).getValor();
		this.quantBcCofins = registro.getCampo("QUANT_BC_COFINS").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String            idMsg  = MensagensValidador.MSG_PREENCHIMENTO_BC_COFINS.name();
		Campo vlBcCofins = registro.getCampo(this.campoCorrespondente);

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, vlBcCofins, null);
	}

	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorRegistro#getOutrosCamposMsg()
	 */
	public String[] getOutrosCamposMsg() { return null; }

}
