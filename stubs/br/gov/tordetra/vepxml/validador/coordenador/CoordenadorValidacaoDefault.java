// Stand-in for the outside framework (not available): coordinates the layout walk and the checks of the validation pass over a stored file.
package br.gov.tordetra.vepxml.validador.coordenador;

import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.ICoordenadorLeitura;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;

public class CoordenadorValidacaoDefault implements ICoordenadorLeitura {

	private final ConfiguracoesCoordenador configuracoes;

	public CoordenadorValidacaoDefault(ConfiguracoesCoordenador configuracoes) {
		this.configuracoes = configuracoes;
	}
}
