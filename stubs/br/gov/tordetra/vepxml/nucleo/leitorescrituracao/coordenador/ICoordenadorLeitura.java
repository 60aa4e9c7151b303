// Stand-in for the outside framework (not available): coordinates the file reader with the layout walk.
package br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador;

public interface ICoordenadorLeitura {
}
