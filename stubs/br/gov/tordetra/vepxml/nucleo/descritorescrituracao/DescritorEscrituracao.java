// Stand-in for the outside framework (not available): the file layout, record metadata looked up by record id.
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObrigatoriedade;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.util.UtilXml;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import org.w3c.dom.Element;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DescritorEscrituracao {

	private final List<MetadadosRegistro> metadadosRegistros;

	private final Map<String, MetadadosRegistro> metadadosPorId = new LinkedHashMap<String, MetadadosRegistro>();

	/**
	 * @param metadadosRegistros
	 *            the top-level record types in layout order, their children already attached
	 */
	public DescritorEscrituracao(List<MetadadosRegistro> metadadosRegistros) {
		this.metadadosRegistros = metadadosRegistros;
		indexar(metadadosRegistros);
	}

	// Depth-first, so the order numbers follow the layout.
	private void indexar(List<MetadadosRegistro> lista) {
		for (MetadadosRegistro metadadosRegistro : lista) {
			metadadosRegistro.setOrdem(metadadosPorId.size());
			metadadosPorId.put(metadadosRegistro.getId(), metadadosRegistro);
			indexar(metadadosRegistro.getMetadadosRegistros());
		}
	}

	/**
	 * The top-level record types in layout order.
	 */
	public List<MetadadosRegistro> getMetadadosRegistros() {
		return metadadosRegistros;
	}

	/**
	 * Null when the layout has no such record.
	 */
	public MetadadosRegistro getMetadadosRegistro(String idRegistro) {
		return metadadosPorId.get(idRegistro);
	}

	/**
	 * All record ids in layout order, as a new list the caller may change.
	 */
	public List<String> getListaIdRegistros() {
		return new ArrayList<String>(metadadosPorId.keySet());
	}

	/**
	 * Reads the layout from the classpath: the root file (leiaute.xml) and the block files it names,
	 * looked up in the same folder. The top records of each block file become children of the
	 * record that precedes the blocks (0000).
	 */
	public static DescritorEscrituracao carregar(String caminhoRecurso) {
		try {
			String pasta = caminhoRecurso.substring(0, caminhoRecurso.lastIndexOf('/') + 1);
			List<MetadadosRegistro> registros = new ArrayList<MetadadosRegistro>();
			for (Element elemento : UtilXml.filhos(lerRecurso(caminhoRecurso), null)) {
				if (elemento.getTagName().equals("registro")) {
					registros.add(lerRegistro(elemento, 0));
				} else if (elemento.getTagName().equals("bloco")) {
					MetadadosRegistro abertura = registros.get(registros.size() - 1);
					List<MetadadosRegistro> filhos = new ArrayList<MetadadosRegistro>(abertura.getMetadadosRegistros());
					for (Element registro : UtilXml.filhos(lerRecurso(pasta + elemento.getAttribute("arquivo")), "registro")) {
						filhos.add(lerRegistro(registro, 1));
					}
					abertura.setMetadadosRegistros(filhos);
				}
			}
			return new DescritorEscrituracao(registros);
		} catch (Exception e) {
			ExcecaoVEP excecao = new ExcecaoVEP();
			excecao.initCause(e);
			throw excecao;
		}
	}

	private static Element lerRecurso(String caminho) throws Exception {
		try (InputStream entrada = DescritorEscrituracao.class.getResourceAsStream(caminho)) {
			if (entrada == null) {
				throw new FileNotFoundException(caminho);
			}
			return UtilXml.ler(entrada);
		}
	}

	private static MetadadosRegistro lerRegistro(Element elemento, int nivel) throws ClassNotFoundException {
		MetadadosRegistro registro = new MetadadosRegistro();
		registro.setId(elemento.getAttribute("id"));
		registro.setNivel(nivel);
		registro.setOcorrencia(elemento.getAttribute("ocorrencia"));
		registro.setTipoObrigatoriedade(EnumTipoObrigatoriedadeRegistro.valueOf(atributo(elemento, "obrigatoriedade", "FACULTATIVO")));
		if (elemento.hasAttribute("classe")) {
			MetadadosObrigatoriedade obrigatoriedade = new MetadadosObrigatoriedade();
			obrigatoriedade.setClasse(carregarClasse(elemento.getAttribute("classe")));
			registro.setMetadadoObrigatoriedade(obrigatoriedade);
		}
		registro.setChave(lista(elemento.getAttribute("chave")));
		registro.setOutros(lerOutros(elemento));
		int posicao = 1;
		for (Element campo : UtilXml.filhos(elemento, "campo")) {
			registro.getCampos().add(lerCampo(campo, posicao++));
		}
		registro.setMetadadosValidadores(lerValidadores(elemento));
		List<MetadadosRegistro> filhos = new ArrayList<MetadadosRegistro>();
		for (Element filho : UtilXml.filhos(elemento, "registro")) {
			filhos.add(lerRegistro(filho, nivel + 1));
		}
		registro.setMetadadosRegistros(filhos);
		return registro;
	}

	private static MetadadosCampo lerCampo(Element elemento, int posicao) throws ClassNotFoundException {
		MetadadosCampo campo = new MetadadosCampo();
		campo.setId(elemento.getAttribute("id"));
		campo.setPosicao(posicao);
		campo.setTipo(elemento.getAttribute("tipo").equals("N") ? EnumTipoCampo.NUMERICO : EnumTipoCampo.ALFANUMERICO);
		campo.setTamanho(Integer.parseInt(atributo(elemento, "tamanho", "0")));
		campo.setTamanhoExato(elemento.getAttribute("exato").equals("S"));
		campo.setCasasDecimais(Integer.parseInt(atributo(elemento, "decimais", "0")));
		campo.setObrigatoriedade(EnumTipoObrigatoriedadeCampo.valueOf(atributo(elemento, "obrigatoriedade", "FACULTATIVO")));
		if (elemento.hasAttribute("valores") || elemento.hasAttribute("fonte")) {
			MetadadosValorValido valorValido = new MetadadosValorValido();
			if (elemento.hasAttribute("valores")) {
				valorValido.setValores(Arrays.asList(lista(elemento.getAttribute("valores"))));
			}
			if (elemento.hasAttribute("fonte")) {
				valorValido.setDataSource(elemento.getAttribute("fonte"));
			}
			campo.setMetadadosValorValido(valorValido);
		}
		campo.setOutros(lerOutros(elemento));
		campo.setMetadadosValidadores(lerValidadores(elemento));
		return campo;
	}

	// Null when the element has no <outro>; an <outro> without valor gives an empty array.
	private static Map<String, String[]> lerOutros(Element elemento) {
		List<Element> outros = UtilXml.filhos(elemento, "outro");
		if (outros.isEmpty()) {
			return null;
		}
		Map<String, String[]> mapa = new LinkedHashMap<String, String[]>();
		for (Element outro : outros) {
			mapa.put(outro.getAttribute("chave"), lista(outro.getAttribute("valor")));
		}
		return mapa;
	}

	private static List<MetadadosValidador> lerValidadores(Element elemento) throws ClassNotFoundException {
		List<MetadadosValidador> validadores = new ArrayList<MetadadosValidador>();
		for (Element validador : UtilXml.filhos(elemento, "validador")) {
			MetadadosValidador metadadosValidador = new MetadadosValidador();
			metadadosValidador.setClasse(carregarClasse(validador.getAttribute("classe")));
			metadadosValidador.setParametros(UtilXml.parametros(validador));
			metadadosValidador.setImportacao(validador.getAttribute("importacao").equals("S"));
			metadadosValidador.setValidacao(validador.getAttribute("validacao").equals("S"));
			if (IValidadorAoTerminarLeituraDeTodosRegistros.class.isAssignableFrom(metadadosValidador.getClasse())) {
				metadadosValidador.setTipoValidador(EnumTipoValidador.VALIDADOR_APOS_LEITURA_DE_TODOS_REGISTROS);
			}
			validadores.add(metadadosValidador);
		}
		return validadores;
	}

	// Loaded without running static initializers; the object factory instantiates it later.
	private static Class<?> carregarClasse(String nome) throws ClassNotFoundException {
		return Class.forName(nome, false, DescritorEscrituracao.class.getClassLoader());
	}

	private static String atributo(Element elemento, String nome, String padrao) {
		return elemento.hasAttribute(nome) ? elemento.getAttribute(nome) : padrao;
	}

	// Comma-separated values, trimmed; an empty text gives an empty array.
	private static String[] lista(String texto) {
		if (texto.trim().isEmpty()) {
			return new String[0];
		}
		String[] valores = texto.split(",");
		for (int i = 0; i < valores.length; i++) {
			valores[i] = valores[i].trim();
		}
		return valores;
	}
}
