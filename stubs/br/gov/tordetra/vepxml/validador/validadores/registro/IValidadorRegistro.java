// Stand-in for the outside framework (not available): common part of the record validators.
package br.gov.tordetra.vepxml.validador.validadores.registro;

public interface IValidadorRegistro {

	/**
	 * Other fields shown in the message, or null.
	 */
	String[] getOutrosCamposMsg();
}
