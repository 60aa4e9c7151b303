// Stand-in for the outside framework (not available): outcome of a field validator that found nothing.
package br.gov.tordetra.vepxml.validador.resultado;

public class Sucesso implements Resultado {
}
