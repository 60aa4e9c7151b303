// Stand-in for the outside framework (not available): runs the generators over a stored file, filling calculated values and inserting or removing calculated records.
package br.gov.tordetra.vepxml.validador.coordenador;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoLerRegistro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorRegistrosFaltantes;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.ICoordenadorLeitura;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.nucleo.util.UtilXml;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.controles.ControleOcorrencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.registrar.RegistrarInconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import com.google.inject.Guice;
import com.google.inject.Injector;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

/**
 * Runs, in the order of the coordinator file, the steps it lists over the records stored in the
 * persistence. Format:
 * <pre>
 * &lt;coordenador&gt;
 *   &lt;queries caminho="/classpath/queries.xml"/&gt;
 *   &lt;sessao registro="0000"/&gt;                    the session writers attached to the record, for each stored one
 *   &lt;preparacao classe="FQN" registro="M001"/&gt;   an after-all validator run for what it builds; its report is dropped
 *   &lt;gerador classe="FQN" registro="M210,M610"/&gt;  a generator, once for each record id in turn
 * &lt;/coordenador&gt;
 * </pre>
 * An IGeradorAoLerRegistro gets each stored record of the id, as stored when its turn comes; the
 * other generators get the record's metadata. After each generator the records under the
 * record's parent, and at the end those of the blocks generated, are put back in order: a record
 * inserted gets its REG field, a record inserted under parent id 1 (the generators' id of the
 * first record of the parent type) goes under the first stored record of its parent type, and a
 * record whose parent was removed is removed too.
 */
public class CoordenadorGeracaoDefault implements ICoordenadorLeitura {

	private static final String VINCULAR_PAI = "GERACAO_VINCULAR_PRIMEIRO_PAI";

	private static final String REMOVER_SEM_PAI = "GERACAO_REMOVER_SEM_PAI";

	private static final String PREENCHER_REG = "GERACAO_PREENCHER_REG";

	/** One step of the file: its element name, class (none for sessao) and record ids. */
	private static class Passo {

		private final String tipo;

		private final String classe;

		private final List<String> registros;

		Passo(String tipo, String classe, List<String> registros) {
			this.tipo = tipo;
			this.classe = classe;
			this.registros = registros;
		}
	}

	private String caminhoQueries;

	private final List<Passo> passos = new ArrayList<Passo>();

	public CoordenadorGeracaoDefault(InputStream xml) throws ParserConfigurationException, SAXException, IOException {
		try {
			for (Element elemento : UtilXml.filhos(UtilXml.ler(xml), null)) {
				if (elemento.getTagName().equals("queries")) {
					caminhoQueries = elemento.getAttribute("caminho");
				} else {
					passos.add(new Passo(elemento.getTagName(), elemento.getAttribute("classe"), Arrays.asList(elemento.getAttribute("registro").split(","))));
				}
			}
		} finally {
			xml.close();
		}
	}

	/**
	 * Classpath path of the named queries file.
	 */
	public String getCaminhoQueries() {
		return caminhoQueries;
	}

	/**
	 * Runs the steps over the records stored in the persistence, filling sessao.
	 */
	public void gerar(DescritorEscrituracao descritor, IPersistencia persistencia, SessaoVep sessao) throws ExcecaoAcessoPersistencia, ExcecaoValidacao {
		Injector injector = Guice.createInjector(new ModuloCoordenador(persistencia, sessao, descritor, new ControleHierarquia(descritor), new RegistrarInconsistencia(0, 0), new ControleOcorrencia()));
		FabricaObjetosVep fabricaObjetos = injector.getInstance(FabricaObjetosVep.class);
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The opening record (X001) of each block generated.
		Set<MetadadosRegistro> blocos = new LinkedHashSet<MetadadosRegistro>();
		for (Passo passo : passos) {
			for (String idRegistro : passo.registros) {
				MetadadosRegistro metadados = descritor.getMetadadosRegistro(idRegistro.trim());
				if (passo.tipo.equals("sessao")) {
					for (MetadadosValidador metadadosValidador : metadados.getMetadadosValidadores()) {
						if (IGravadorSessao.class.isAssignableFrom(metadadosValidador.getClasse())) {
							IGravadorSessao gravador = (IGravadorSessao) fabricaObjetos.getInstancia(metadadosValidador);
							for (Registro registro : selecionarTodos(registroDAO, metadados)) {
								gravador.gravarDadosNaSessao(registro);
							}
						}
					}
				} else if (passo.tipo.equals("preparacao")) {
					((IValidadorAoTerminarLeituraDeTodosRegistros) fabricaObjetos.getInstancia(passo.classe)).validarRegistro(metadados);
				} else {
					Object gerador = fabricaObjetos.getInstancia(passo.classe);
					if (gerador instanceof IGeradorAoLerRegistro) {
						for (Registro registro : selecionarTodos(registroDAO, metadados)) {
							((IGeradorAoLerRegistro) gerador).gerarRegistro(registro);
						}
					} else if (gerador instanceof IGeradorAoTerminarLeituraDeTodosRegistros) {
						((IGeradorAoTerminarLeituraDeTodosRegistros) gerador).gerarRegistro(metadados);
					} else {
						((IGeradorRegistrosFaltantes) gerador).gerarRegistro(metadados);
					}
					ordenarHierarquia(registroDAO, metadados.getMetadadosRegistroPai(), true);
					while (metadados.getMetadadosRegistroPai().getMetadadosRegistroPai() != null) {
						metadados = metadados.getMetadadosRegistroPai();
					}
					blocos.add(metadados);
				}
			}
		}
		for (MetadadosRegistro bloco : blocos) {
			ordenarHierarquia(registroDAO, bloco, true);
		}
	}

	/**
	 * The stored records of the type, read before any of them is handed out.
	 */
	private static List<Registro> selecionarTodos(IRegistroDAO registroDAO, MetadadosRegistro metadados) throws ExcecaoAcessoPersistencia {
		List<Registro> registros = new ArrayList<Registro>();
		IIteradorRegistro iterador = registroDAO.selecionarTodos(metadados);
		try {
			for (Registro registro : iterador) {
				registros.add(registro);
			}
		} finally {
			iterador.fechar();
		}
		return registros;
	}

	/**
	 * The records of the type and of the types below it; only those below lose the records whose
	 * parent is gone.
	 */
	private static void ordenarHierarquia(IRegistroDAO registroDAO, MetadadosRegistro metadados, boolean raiz) throws ExcecaoAcessoPersistencia {
		registroDAO.executarAlteracao(PREENCHER_REG, Arrays.asList(new ParametroCampoValor("REG", metadados.getId()), new ParametroCampoValor("REGISTRO", metadados.getId())));
		MetadadosRegistro pai = metadados.getMetadadosRegistroPai();
		if (pai != null) {
			List<ParametroCampoValor> parametros = Arrays.asList(new ParametroCampoValor("REG", metadados.getId()), new ParametroCampoValor("PAI", pai.getId()));
			registroDAO.executarAlteracao(VINCULAR_PAI, parametros);
			if (!raiz) {
				registroDAO.executarAlteracao(REMOVER_SEM_PAI, parametros);
			}
		}
		for (MetadadosRegistro filho : metadados.getMetadadosRegistros()) {
			ordenarHierarquia(registroDAO, filho, false);
		}
	}
}
