// Stand-in for the outside framework (not available): moment at which a configured validator runs.
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

public enum EnumTipoValidador {
	VALIDADOR_APOS_LEITURA_DE_TODOS_REGISTROS
}
