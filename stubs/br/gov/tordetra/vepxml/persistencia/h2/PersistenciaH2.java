// Stand-in for the outside framework (not available): the database of one bookkeeping file, an H2 file database with one table per record type.
package br.gov.tordetra.vepxml.persistencia.h2;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Holds one connection to the database for its whole life; fechar() releases it. Record type X is
 * stored in table REG_X: ID (one sequence per table, so each type numbers its records from 1), ID_PAI,
 * LINHA (line number in the file) and one text column per field, an empty field being NULL.
 */
public class PersistenciaH2 implements IPersistencia {

	private final Connection conexao;

	private final RegistroDAOH2 registroDAO;

	/**
	 * @param caminhoQueries
	 *            classpath path of the named queries file, or null when no named query is used
	 */
	public PersistenciaH2(ConfiguracaoConexaoPersistencia configuracao, String caminhoQueries) {
		Map<String, String> queries = carregarQueries(caminhoQueries);
		try {
			this.conexao = DriverManager.getConnection(configuracao.getUrl());
		} catch (SQLException e) {
			throw erroVEP(e);
		}
		this.registroDAO = new RegistroDAOH2(conexao, queries);
	}

	/**
	 * Creates the table and the id sequence of every record type of the layout, children included.
	 */
	public void criarTabelas(DescritorEscrituracao descritor) throws ExcecaoAcessoPersistencia {
		try (Statement comando = conexao.createStatement()) {
			criarTabelas(comando, descritor.getMetadadosRegistros());
		} catch (SQLException e) {
			throw erro(e);
		}
	}

	private void criarTabelas(Statement comando, List<MetadadosRegistro> metadadosRegistros) throws SQLException {
		for (MetadadosRegistro metadadosRegistro : metadadosRegistros) {
			StringBuilder sql = new StringBuilder("CREATE TABLE ").append(RegistroDAOH2.tabela(metadadosRegistro)).append(" (ID BIGINT PRIMARY KEY, ID_PAI BIGINT, LINHA BIGINT");
			for (MetadadosCampo metadadosCampo : metadadosRegistro.getCampos()) {
				sql.append(", \"").append(metadadosCampo.getId()).append("\" VARCHAR");
			}
			comando.execute(sql.append(')').toString());
			comando.execute("CREATE SEQUENCE " + RegistroDAOH2.sequencia(metadadosRegistro) + " START WITH 1");
			// Queries join children to parents on ID_PAI.
			comando.execute("CREATE INDEX ON " + RegistroDAOH2.tabela(metadadosRegistro) + " (ID_PAI)");
			criarTabelas(comando, metadadosRegistro.getMetadadosRegistros());
		}
	}

	public IRegistroDAO getRegistroDAO() {
		return registroDAO;
	}

	public void fechar() {
		try {
			conexao.close();
		} catch (SQLException e) {
			throw erroVEP(e);
		}
	}

	// Query id -> SQL text, from <queries><query id="NAME">SQL</query></queries>; an
	// <incluir arquivo="other.xml"/> adds the queries of a file of the same folder.
	private static Map<String, String> carregarQueries(String caminhoQueries) {
		Map<String, String> queries = new HashMap<String, String>();
		if (caminhoQueries != null) {
			carregarQueries(caminhoQueries, queries);
		}
		return queries;
	}

	private static void carregarQueries(String caminhoQueries, Map<String, String> queries) {
		try (InputStream in = PersistenciaH2.class.getResourceAsStream(caminhoQueries)) {
			if (in == null) {
				throw new FileNotFoundException(caminhoQueries);
			}
			Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			NodeList lista = raiz.getElementsByTagName("query");
			for (int i = 0; i < lista.getLength(); i++) {
				Element query = (Element) lista.item(i);
				queries.put(query.getAttribute("id"), query.getTextContent());
			}
			NodeList inclusoes = raiz.getElementsByTagName("incluir");
			for (int i = 0; i < inclusoes.getLength(); i++) {
				String pasta = caminhoQueries.substring(0, caminhoQueries.lastIndexOf('/') + 1);
				carregarQueries(pasta + ((Element) inclusoes.item(i)).getAttribute("arquivo"), queries);
			}
		} catch (Exception e) {
			throw erroVEP(e);
		}
	}

	static ExcecaoAcessoPersistencia erro(Exception causa) {
		ExcecaoAcessoPersistencia excecao = new ExcecaoAcessoPersistencia(causa.getMessage());
		excecao.initCause(causa);
		return excecao;
	}

	static ExcecaoVEP erroVEP(Exception causa) {
		ExcecaoVEP excecao = new ExcecaoVEP();
		excecao.initCause(causa);
		return excecao;
	}
}
