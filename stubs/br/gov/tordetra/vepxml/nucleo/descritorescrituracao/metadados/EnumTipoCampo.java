// Stand-in for the outside framework (not available): data type of a field in the layout.
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

public enum EnumTipoCampo {
	/** Digits, with a decimal comma when the field has decimal places. */
	NUMERICO,
	/** Any characters. */
	ALFANUMERICO
}
