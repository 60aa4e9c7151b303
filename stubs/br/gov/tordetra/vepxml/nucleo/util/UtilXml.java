// Stand-in for the outside framework (not available): small DOM helpers for the configuration files of the engine.
package br.gov.tordetra.vepxml.nucleo.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class UtilXml {

	/**
	 * The root element of the document.
	 */
	public static Element ler(InputStream xml) throws ParserConfigurationException, SAXException, IOException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
	}

	/**
	 * The child elements of pai, in document order; with a null nome, all of them.
	 */
	public static List<Element> filhos(Element pai, String nome) {
		List<Element> filhos = new ArrayList<Element>();
		for (Node no = pai.getFirstChild(); no != null; no = no.getNextSibling()) {
			if (no instanceof Element && (nome == null || nome.equals(no.getNodeName()))) {
				filhos.add((Element) no);
			}
		}
		return filhos;
	}

	/**
	 * The <param nome="..." valor="..."/> children of the element.
	 */
	public static Map<String, Object> parametros(Element elemento) {
		Map<String, Object> parametros = new LinkedHashMap<String, Object>();
		for (Element param : filhos(elemento, "param")) {
			parametros.put(param.getAttribute("nome"), param.getAttribute("valor"));
		}
		return parametros;
	}
}
