// Stand-in for the outside framework (not available): the reader of the input file.
package br.gov.tordetra.vepxml.nucleo.leitorescrituracao;

public interface ILeitorEscrituracao {
}
