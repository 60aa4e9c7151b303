package br.gov.tordetra.sped.piscofinspva.validador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Every query name that a class attached in the layout descriptor can hand to the DAO is defined
 * in the query file. The classes are the descriptor's validators and obligation classes; from
 * each, the methods it can run are followed through its compiled code (methods of its own class
 * hierarchy resolved as the attached class overrides them, and the methods of the program's other
 * classes it calls). A name is a constant of EnumQueries or of the module's enums of query names
 * read by one of those methods, or a string literal given to executarPesquisa, executarAlteracao
 * or getSql in the source of a class that has such a method.
 */
class ConsultasNomeadasTest {

	private static final String PROGRAMA = "br/gov/tordetra/sped/piscofinspva/";

	/** The enums whose constants name queries. */
	private static final List<String> ENUMS_CONSULTAS = List.of(
			PROGRAMA + "infra/persistencia/escrituracao/queries/EnumQueries",
			PROGRAMA + "validador/regras/global/aliquota/EnumAliq",
			PROGRAMA + "validador/regras/global/estabelecimento/EnumEstabelecimento",
			PROGRAMA + "validador/regras/global/duplicidade/EnumDuplicidade",
			PROGRAMA + "validador/regras/global/apuracao/EnumApuracao");

	private static final Pattern LITERAL = Pattern.compile("(?:executarPesquisa|executarAlteracao|getSql)\\s*\\(\\s*(?:[\\w.()]+\\s*,\\s*)?\"([A-Z][A-Z0-9_]*)\"\\s*[,)]");

	private final Map<String, Classe> classes = new HashMap<String, Classe>();

	@Test
	void oArquivoDeConsultasDefineTodoNomeQueUmaRegraAnexadaUsa() throws Exception {
		Set<String> definidas = consultasDefinidas("/descritor/queries/queries.xml");
		Set<String> anexadas = classesAnexadas(DescritorEscrituracao.carregar("/descritor/leiaute.xml"));
		assertFalse(anexadas.isEmpty());

		Set<String> faltam = new TreeSet<String>();
		for (String anexada : anexadas) {
			for (String nome : nomesUsados(anexada)) {
				if (!definidas.contains(nome)) {
					faltam.add(nome + " (" + anexada.substring(anexada.lastIndexOf('/') + 1) + ")");
				}
			}
		}
		assertEquals(Set.of(), faltam);
	}

	private static Set<String> consultasDefinidas(String caminho) throws Exception {
		Set<String> nomes = new TreeSet<String>();
		try (InputStream in = ConsultasNomeadasTest.class.getResourceAsStream(caminho)) {
			assertNotNull(in, caminho);
			Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			NodeList consultas = raiz.getElementsByTagName("query");
			for (int i = 0; i < consultas.getLength(); i++) {
				nomes.add(((Element) consultas.item(i)).getAttribute("id"));
			}
			NodeList inclusoes = raiz.getElementsByTagName("incluir");
			for (int i = 0; i < inclusoes.getLength(); i++) {
				nomes.addAll(consultasDefinidas(caminho.substring(0, caminho.lastIndexOf('/') + 1) + ((Element) inclusoes.item(i)).getAttribute("arquivo")));
			}
		}
		return nomes;
	}

	/**
	 * Internal names of the validator classes of records and fields and of the obligation classes.
	 */
	private static Set<String> classesAnexadas(DescritorEscrituracao descritor) {
		Set<String> anexadas = new TreeSet<String>();
		Deque<MetadadosRegistro> registros = new ArrayDeque<MetadadosRegistro>(descritor.getMetadadosRegistros());
		while (!registros.isEmpty()) {
			MetadadosRegistro registro = registros.pop();
			registros.addAll(registro.getMetadadosRegistros());
			for (MetadadosValidador validador : registro.getMetadadosValidadores()) {
				anexadas.add(validador.getClasse().getName().replace('.', '/'));
			}
			for (MetadadosCampo campo : registro.getMetadadosCampos()) {
				for (MetadadosValidador validador : campo.getMetadadosValidadores()) {
					anexadas.add(validador.getClasse().getName().replace('.', '/'));
				}
			}
			if (registro.getMetadadoObrigatoriedade() != null && registro.getMetadadoObrigatoriedade().getClasse() != null) {
				anexadas.add(registro.getMetadadoObrigatoriedade().getClasse().getName().replace('.', '/'));
			}
		}
		return anexadas;
	}

	/**
	 * The query names of the methods the attached class can run: the methods the framework calls
	 * (those of its types outside the program, as the attached class implements them), its no-arg
	 * constructor and static initializers, then the methods they call.
	 */
	private Set<String> nomesUsados(String anexada) throws IOException {
		List<String> hierarquia = hierarquiaDe(anexada);
		Set<String> doFramework = new TreeSet<String>();
		Deque<String> tipos = new ArrayDeque<String>();
		for (String classe : hierarquia) {
			tipos.addAll(classe(classe).interfaces);
			if (classe(classe).superclasse != null && !classe(classe).superclasse.startsWith(PROGRAMA)) {
				tipos.add(classe(classe).superclasse);
			}
		}
		while (!tipos.isEmpty()) {
			String tipo = tipos.pop();
			if (!tipo.equals("java/lang/Object") && existe(tipo)) {
				doFramework.addAll(classe(tipo).metodos.keySet());
				tipos.addAll(classe(tipo).interfaces);
				if (classe(tipo).superclasse != null) {
					tipos.add(classe(tipo).superclasse);
				}
			}
		}
		List<String> pendentes = new ArrayList<String>();
		pendentes.add(resolver(hierarquia, anexada, "<init>()V"));
		for (String classe : hierarquia) {
			pendentes.add(resolver(hierarquia, classe, "<clinit>()V"));
		}
		for (String metodo : doFramework) {
			if (!metodo.startsWith("<")) {
				pendentes.add(resolver(hierarquia, anexada, metodo));
			}
		}
		// The query a superclass constructor keeps in a field is replaced when a class below it
		// names queries of its own.
		Set<String> comConsultas = new TreeSet<String>();
		for (String classe : hierarquia) {
			for (Metodo metodo : classe(classe).metodos.values()) {
				for (String[] campo : metodo.campos) {
					if (ENUMS_CONSULTAS.contains(campo[0])) {
						comConsultas.add(classe);
					}
				}
			}
		}
		Set<String> alcancados = new TreeSet<String>();
		Set<String> nomes = new TreeSet<String>();
		Set<String> fontes = new TreeSet<String>();
		while (!pendentes.isEmpty()) {
			String alvo = pendentes.remove(pendentes.size() - 1);
			if (alvo == null || !alcancados.add(alvo)) {
				continue;
			}
			String dono = alvo.substring(0, alvo.indexOf('#'));
			Classe classe = classe(dono);
			Metodo metodo = classe.metodos.get(alvo.substring(alvo.indexOf('#') + 1));
			fontes.add(dono);
			boolean substituida = false;
			for (int i = 0; alvo.contains("#<init>") && i < hierarquia.indexOf(dono); i++) {
				substituida = substituida || comConsultas.contains(hierarquia.get(i));
			}
			for (String[] campo : metodo.campos) {
				if (ENUMS_CONSULTAS.contains(campo[0]) && !campo[1].startsWith("$") && !substituida) {
					nomes.add(campo[1]);
				}
			}
			for (String[] chamada : metodo.chamadas) {
				if (chamada[0].startsWith(PROGRAMA) && !ENUMS_CONSULTAS.contains(chamada[0])) {
					// Calls on the attached object's own hierarchy run the attached class's version.
					boolean virtual = !chamada[3].equals("special") && hierarquia.contains(chamada[0]);
					pendentes.add(resolver(virtual ? hierarquia : hierarquiaDe(chamada[0]), virtual ? anexada : chamada[0], chamada[1] + chamada[2]));
				}
			}
			// The bodies of the lambdas of a reached method's class.
			for (String outro : classe.metodos.keySet()) {
				if (outro.startsWith("lambda$")) {
					pendentes.add(dono + "#" + outro);
				}
			}
		}
		for (String fonte : fontes) {
			String externa = fonte.contains("$") ? fonte.substring(0, fonte.indexOf('$')) : fonte;
			Path arquivo = Path.of("src/main/java", externa + ".java");
			if (Files.exists(arquivo)) {
				Matcher literal = LITERAL.matcher(Files.readString(arquivo, StandardCharsets.UTF_8));
				while (literal.find()) {
					nomes.add(literal.group(1));
				}
			}
		}
		return nomes;
	}

	private List<String> hierarquiaDe(String inicio) throws IOException {
		List<String> hierarquia = new ArrayList<String>();
		for (String classe = inicio; classe != null && classe.startsWith(PROGRAMA) && existe(classe); classe = classe(classe).superclasse) {
			hierarquia.add(classe);
		}
		return hierarquia;
	}

	/**
	 * "class#name(descriptor)" of the first declaration of the method in the hierarchy, from the
	 * given class up; null when none (a method of the framework or of the JDK).
	 */
	private String resolver(List<String> hierarquia, String inicio, String metodo) throws IOException {
		for (int i = hierarquia.indexOf(inicio); i >= 0 && i < hierarquia.size(); i++) {
			if (classe(hierarquia.get(i)).metodos.containsKey(metodo)) {
				return hierarquia.get(i) + "#" + metodo;
			}
		}
		return null;
	}

	private static boolean existe(String classe) {
		return ConsultasNomeadasTest.class.getResource("/" + classe + ".class") != null;
	}

	private Classe classe(String nome) throws IOException {
		Classe classe = classes.get(nome);
		if (classe == null) {
			classe = new Classe(nome);
			classes.put(nome, classe);
		}
		return classe;
	}

	/**
	 * A method's code: the static fields it reads (class, name) and the methods it calls (class,
	 * name, descriptor, "special" or "virtual").
	 */
	private static final class Metodo {

		final List<String[]> campos = new ArrayList<String[]>();

		final List<String[]> chamadas = new ArrayList<String[]>();
	}

	/**
	 * The superclass and the methods ("name(descriptor)") of a class file.
	 */
	private static final class Classe {

		String superclasse;

		final List<String> interfaces = new ArrayList<String>();

		final Map<String, Metodo> metodos = new LinkedHashMap<String, Metodo>();

		private String[] textos;

		private int[] primeiro;

		private int[] segundo;

		Classe(String nome) throws IOException {
			try (InputStream in = ConsultasNomeadasTest.class.getResourceAsStream("/" + nome + ".class")) {
				assertNotNull(in, nome);
				DataInputStream dados = new DataInputStream(in);
				dados.readInt();
				dados.readInt();
				lerConstantes(dados);
				dados.readUnsignedShort();
				dados.readUnsignedShort();
				int indiceSuper = dados.readUnsignedShort();
				superclasse = indiceSuper == 0 ? null : textos[primeiro[indiceSuper]];
				int quantidadeInterfaces = dados.readUnsignedShort();
				for (int i = 0; i < quantidadeInterfaces; i++) {
					interfaces.add(textos[primeiro[dados.readUnsignedShort()]]);
				}
				int quantidadeCampos = dados.readUnsignedShort();
				for (int i = 0; i < quantidadeCampos; i++) {
					dados.skipBytes(6);
					pularAtributos(dados);
				}
				int quantidadeMetodos = dados.readUnsignedShort();
				for (int i = 0; i < quantidadeMetodos; i++) {
					dados.readUnsignedShort();
					String chave = textos[dados.readUnsignedShort()] + textos[dados.readUnsignedShort()];
					Metodo metodo = new Metodo();
					metodos.put(chave, metodo);
					int atributos = dados.readUnsignedShort();
					for (int j = 0; j < atributos; j++) {
						String atributo = textos[dados.readUnsignedShort()];
						byte[] conteudo = new byte[dados.readInt()];
						dados.readFully(conteudo);
						if (atributo.equals("Code")) {
							lerCodigo(conteudo, metodo);
						}
					}
				}
			}
		}

		private void lerConstantes(DataInputStream dados) throws IOException {
			int tamanho = dados.readUnsignedShort();
			textos = new String[tamanho];
			primeiro = new int[tamanho];
			segundo = new int[tamanho];
			for (int i = 1; i < tamanho; i++) {
				int tag = dados.readUnsignedByte();
				switch (tag) {
				case 1:
					textos[i] = dados.readUTF();
					break;
				case 7: case 8: case 16: case 19: case 20:
					primeiro[i] = dados.readUnsignedShort();
					break;
				case 15:
					dados.readUnsignedByte();
					primeiro[i] = dados.readUnsignedShort();
					break;
				case 3: case 4:
					dados.readInt();
					break;
				case 5: case 6:
					dados.readLong();
					i++;
					break;
				default:
					primeiro[i] = dados.readUnsignedShort();
					segundo[i] = dados.readUnsignedShort();
				}
			}
		}

		private static void pularAtributos(DataInputStream dados) throws IOException {
			int atributos = dados.readUnsignedShort();
			for (int j = 0; j < atributos; j++) {
				dados.readUnsignedShort();
				dados.skipBytes(dados.readInt());
			}
		}

		// Class, name and descriptor of a field or method reference.
		private String[] referencia(int indice) {
			return new String[] { textos[primeiro[primeiro[indice]]], textos[primeiro[segundo[indice]]], textos[segundo[segundo[indice]]] };
		}

		/**
		 * Walks the instructions of a Code attribute (max_stack, max_locals, code_length, code).
		 */
		private void lerCodigo(byte[] atributo, Metodo metodo) {
			int inicio = 8;
			int fim = inicio + ((atributo[4] & 0xff) << 24 | (atributo[5] & 0xff) << 16 | (atributo[6] & 0xff) << 8 | (atributo[7] & 0xff));
			int pc = inicio;
			while (pc < fim) {
				int opcode = atributo[pc] & 0xff;
				int indice = pc + 2 < fim ? ((atributo[pc + 1] & 0xff) << 8 | (atributo[pc + 2] & 0xff)) : 0;
				if (opcode == 0xb2) {
					String[] campo = referencia(indice);
					metodo.campos.add(new String[] { campo[0], campo[1] });
				} else if (opcode >= 0xb6 && opcode <= 0xb9) {
					String[] chamada = referencia(indice);
					metodo.chamadas.add(new String[] { chamada[0], chamada[1], chamada[2], opcode == 0xb7 ? "special" : "virtual" });
				}
				pc += tamanhoInstrucao(atributo, pc - inicio, pc);
			}
		}

		private static int tamanhoInstrucao(byte[] codigo, int deslocamento, int pc) {
			int opcode = codigo[pc] & 0xff;
			if (opcode == 0xaa || opcode == 0xab) {
				int alinhado = pc + 1 + (3 - deslocamento % 4);
				if (opcode == 0xaa) {
					int baixo = inteiro(codigo, alinhado + 4);
					int alto = inteiro(codigo, alinhado + 8);
					return alinhado - pc + 12 + 4 * (alto - baixo + 1);
				}
				return alinhado - pc + 8 + 8 * inteiro(codigo, alinhado + 4);
			}
			if (opcode == 0xc4) {
				return (codigo[pc + 1] & 0xff) == 0x84 ? 6 : 4;
			}
			if (opcode == 0x10 || opcode == 0x12 || (opcode >= 0x15 && opcode <= 0x19) || (opcode >= 0x36 && opcode <= 0x3a) || opcode == 0xa9 || opcode == 0xbc) {
				return 2;
			}
			if (opcode == 0x11 || opcode == 0x13 || opcode == 0x14 || opcode == 0x84 || (opcode >= 0x99 && opcode <= 0xa8) || (opcode >= 0xb2 && opcode <= 0xb8)
					|| opcode == 0xbb || opcode == 0xbd || opcode == 0xc0 || opcode == 0xc1 || opcode == 0xc6 || opcode == 0xc7) {
				return 3;
			}
			if (opcode == 0xc5) {
				return 4;
			}
			if (opcode == 0xb9 || opcode == 0xba || opcode == 0xc8 || opcode == 0xc9) {
				return 5;
			}
			return 1;
		}

		private static int inteiro(byte[] codigo, int posicao) {
			return (codigo[posicao] & 0xff) << 24 | (codigo[posicao + 1] & 0xff) << 16 | (codigo[posicao + 2] & 0xff) << 8 | (codigo[posicao + 3] & 0xff);
		}
	}
}
