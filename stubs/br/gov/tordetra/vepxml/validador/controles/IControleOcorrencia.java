// Stand-in for the outside framework (not available): counts of the lines read so far.
package br.gov.tordetra.vepxml.validador.controles;

public interface IControleOcorrencia {

	long getOcorrenciaRegistro(String idRegistro);

	long getOcorrenciaBloco(String bloco);

	long getOcorrenciaTotalArquivo();
}
