// Stand-in for the outside framework (not available): severity of an inconsistency.
package br.gov.tordetra.vepxml.validador.resultado;

public enum EnumTipoInconsistencia {
	ERRO,
	ADVERTENCIA
}
