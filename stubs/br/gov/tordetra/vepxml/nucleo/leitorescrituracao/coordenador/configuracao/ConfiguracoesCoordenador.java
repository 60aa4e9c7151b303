// Stand-in for the outside framework (not available): coordinator settings read from an XML stream.
package br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao;

import br.gov.tordetra.vepxml.nucleo.util.UtilXml;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

/**
 * Format:
 * <pre>
 * &lt;coordenador&gt;
 *   &lt;queries caminho="/classpath/queries.xml"/&gt;                 (optional)
 *   &lt;controleObrigatoriedade classe="FQN of an IControleObrigatoriedade"/&gt;
 *   &lt;observador classe="FQN of an IObservadorLeituraRegistro" registro="0000"&gt;  (any number; registro optional)
 *     &lt;param nome="..." valor="..."/&gt;
 *   &lt;/observador&gt;
 * &lt;/coordenador&gt;
 * </pre>
 */
public class ConfiguracoesCoordenador {

	/** One observer: its class, the record id it watches (null: every record) and its parameters. */
	public static class Observador {

		private final String classe;

		private final String registro;

		private final Map<String, Object> parametros;

		Observador(String classe, String registro, Map<String, Object> parametros) {
			this.classe = classe;
			this.registro = registro;
			this.parametros = parametros;
		}

		public String getClasse() {
			return classe;
		}

		public String getRegistro() {
			return registro;
		}

		public Map<String, Object> getParametros() {
			return parametros;
		}
	}

	private String caminhoQueries;

	private String classeControleObrigatoriedade;

	private final List<Observador> observadores = new ArrayList<Observador>();

	public ConfiguracoesCoordenador(InputStream xml) throws ParserConfigurationException, SAXException, IOException {
		try {
			for (Element elemento : UtilXml.filhos(UtilXml.ler(xml), null)) {
				if (elemento.getTagName().equals("queries")) {
					caminhoQueries = elemento.getAttribute("caminho");
				} else if (elemento.getTagName().equals("controleObrigatoriedade")) {
					classeControleObrigatoriedade = elemento.getAttribute("classe");
				} else if (elemento.getTagName().equals("observador")) {
					String registro = elemento.hasAttribute("registro") ? elemento.getAttribute("registro") : null;
					observadores.add(new Observador(elemento.getAttribute("classe"), registro, UtilXml.parametros(elemento)));
				}
			}
		} finally {
			xml.close();
		}
	}

	/**
	 * Classpath path of the named queries file, or null.
	 */
	public String getCaminhoQueries() {
		return caminhoQueries;
	}

	public String getClasseControleObrigatoriedade() {
		return classeControleObrigatoriedade;
	}

	public List<Observador> getObservadores() {
		return observadores;
	}
}
