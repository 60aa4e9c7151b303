// Stand-in for the outside framework (not available): outcome of a field validator, a Sucesso or an Inconsistencia.
package br.gov.tordetra.vepxml.validador.resultado;

public interface Resultado {
}
