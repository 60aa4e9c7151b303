// Stand-in for the outside framework (not available): progress display of a long process.
package br.gov.tordetra.comum.progresso;

public interface IMostrarProgresso {
}
