// Stand-in for the outside framework (not available): data type of a field in the layout.
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

public enum EnumTipoCampo {
	NUMERICO
}
