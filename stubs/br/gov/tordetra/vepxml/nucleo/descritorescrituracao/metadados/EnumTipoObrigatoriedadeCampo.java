// Stand-in for the outside framework (not available): obligation kinds of a field in the layout.
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

public enum EnumTipoObrigatoriedadeCampo {
	OBRIGATORIO, FACULTATIVO, NAO_DEVE_EXISTIR, OBRIGATORIO_EXC_1, OBRIGATORIO_EXC_2, FACULTATIVO_EXC_1, FACULTATIVO_EXC_2
}
