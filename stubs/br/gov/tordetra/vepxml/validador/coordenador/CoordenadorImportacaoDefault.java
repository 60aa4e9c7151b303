// Stand-in for the outside framework (not available): coordinates the reader, the layout walk and the checks of the import pass.
package br.gov.tordetra.vepxml.validador.coordenador;

import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.ICoordenadorLeitura;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;

public class CoordenadorImportacaoDefault implements ICoordenadorLeitura {

	private final ConfiguracoesCoordenador configuracoes;

	public CoordenadorImportacaoDefault(ConfiguracoesCoordenador configuracoes) {
		this.configuracoes = configuracoes;
	}
}
