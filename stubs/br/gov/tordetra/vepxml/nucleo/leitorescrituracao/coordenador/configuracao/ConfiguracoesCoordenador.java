// Stand-in for the outside framework (not available): coordinator settings read from an XML stream.
package br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao;

import java.io.InputStream;

public class ConfiguracoesCoordenador {

	public ConfiguracoesCoordenador(InputStream xml) {
		throw new UnsupportedOperationException("Reading the coordinator configuration needs the reading engine.");
	}
}
