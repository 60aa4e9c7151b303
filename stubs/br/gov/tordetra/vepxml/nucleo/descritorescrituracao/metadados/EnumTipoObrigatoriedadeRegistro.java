// Stand-in for the outside framework (not available): obligation kinds of a record type in the layout.
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

public enum EnumTipoObrigatoriedadeRegistro {
	OBRIGATORIO, FACULTATIVO, NAO_DEVE_EXISTIR, FACULTATIVO_COM_CLASSE
}
