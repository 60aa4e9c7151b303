// Stand-in for the outside framework (not available): reads and writes the record tables of the H2 database and runs the named queries.
package br.gov.tordetra.vepxml.persistencia.h2;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametrosOrdenacao;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Named queries: in the SQL text ${NAME} is replaced by the parameter's value as it is (a
 * fragment; null gives nothing; a column it compares with a number, as in "VL_X > 0", is compared as
 * the amount its text holds, decimal comma and all) and :NAME, outside quotes, by the value bound as a JDBC parameter
 * (getSql writes it as a quoted literal instead; null gives NULL). A name missing from the list
 * counts as null. Filters are field = value lists ANDed; an empty value matches the NULL of an
 * empty field.
 */
class RegistroDAOH2 implements IRegistroDAO {

	// A column, qualified or not, compared with a number.
	private static final Pattern COMPARACAO_NUMERICA = Pattern.compile("\\b((?:\\w+\\.)?[A-Za-z_]\\w*)(\\s*(?:<>|[<>]=?|=)\\s*-?\\d)");

	private final Connection conexao;

	private final Map<String, String> queries;

	// Insert statement of each record type, kept for the whole import.
	private final Map<String, PreparedStatement> insercoes = new HashMap<String, PreparedStatement>();

	// Next-id statement of each record type (its own sequence).
	private final Map<String, PreparedStatement> proximosIds = new HashMap<String, PreparedStatement>();

	RegistroDAOH2(Connection conexao, Map<String, String> queries) {
		this.conexao = conexao;
		this.queries = queries;
	}

	static String tabela(MetadadosRegistro metadadosRegistro) {
		return "\"REG_" + metadadosRegistro.getId() + "\"";
	}

	// The id sequence of the record type's table.
	static String sequencia(MetadadosRegistro metadadosRegistro) {
		return "\"SEQ_" + metadadosRegistro.getId() + "\"";
	}

	public String getSql(String idQuery, List<ParametroCampoValor> parametros) {
		return montarSql(idQuery, parametros, null);
	}

	public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String idQuery, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {
		List<String> valores = new ArrayList<String>();
		return pesquisar(metadadosRegistro, montarSql(idQuery, parametros, valores), valores, 0);
	}

	public IIteradorRegistro executarPesquisa(String idQuery, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {
		return executarPesquisa(null, idQuery, parametros);
	}

	public void executarAlteracao(String idQuery, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {
		List<String> valores = new ArrayList<String>();
		alterar(montarSql(idQuery, parametros, valores), valores);
	}

	public Registro selecionarRegistro(MetadadosRegistro metadadosRegistro, Long id) throws ExcecaoAcessoPersistencia {
		List<String> valores = new ArrayList<String>();
		valores.add(Objects.toString(id, null));
		return primeiro(pesquisar(metadadosRegistro, "SELECT * FROM " + tabela(metadadosRegistro) + " WHERE ID = ?", valores, 0));
	}

	public Registro selecionarRegistro(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia {
		return selecionarPrimeiroRegistro(metadadosRegistro, filtros);
	}

	public Registro selecionarPrimeiroRegistro(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia {
		return primeiro(selecionarTabela(metadadosRegistro, filtros, " ORDER BY ID LIMIT 1", 0));
	}

	public IIteradorRegistro selecionarTodos(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		return selecionar(metadadosRegistro, null);
	}

	public IIteradorRegistro selecionar(MetadadosRegistro metadadosRegistro, List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia {
		return selecionarTabela(metadadosRegistro, filtros, " ORDER BY ID", 0);
	}

	public long selecionarQuantidade(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		return selecionarQuantidade(metadadosRegistro, null);
	}

	public long selecionarQuantidade(MetadadosRegistro metadadosRegistro, List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia {
		List<String> valores = new ArrayList<String>();
		String sql = "SELECT COUNT(*) FROM " + tabela(metadadosRegistro) + condicoes(filtros, valores);
		try (PreparedStatement comando = preparar(sql, valores); ResultSet resultado = comando.executeQuery()) {
			resultado.next();
			return resultado.getLong(1);
		} catch (SQLException e) {
			throw PersistenciaH2.erro(e);
		}
	}

	/**
	 * Sum of the field over the matching records, empty fields left out; zero when none.
	 */
	public BigDecimal selecionarSoma(MetadadosRegistro metadadosRegistro, String campo, List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia {
		List<String> valores = new ArrayList<String>();
		String sql = "SELECT \"" + campo + "\" FROM " + tabela(metadadosRegistro) + condicoes(filtros, valores);
		BigDecimal soma = BigDecimal.ZERO;
		try (PreparedStatement comando = preparar(sql, valores); ResultSet resultado = comando.executeQuery()) {
			while (resultado.next()) {
				String valor = resultado.getString(1);
				if (!Campo.verificaVazio(valor)) {
					// Stored with the file's decimal comma.
					soma = soma.add(Campo.converte2BigDecimal(valor));
				}
			}
		} catch (SQLException e) {
			throw PersistenciaH2.erro(e);
		}
		return soma;
	}

	public IIteradorRegistro selecionarRegistrosFilhos(MetadadosRegistro metadadosRegistroFilho, Long idPai, List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia {
		List<Object> todos = new ArrayList<Object>();
		todos.add(new FiltroCampoValorComparador("ID_PAI", Objects.toString(idPai, null), EnumComparadores.IGUAL));
		if (filtros != null) {
			todos.addAll(filtros);
		}
		return selecionarTabela(metadadosRegistroFilho, todos, " ORDER BY ID", 0);
	}

	public IIteradorRegistro selecionarScrollable(MetadadosRegistro metadadosRegistro, List<FiltroCampoValorComparador> filtros, List<ParametrosOrdenacao> ordenacao, int tamanhoPagina) throws ExcecaoAcessoPersistencia {
		StringBuilder ordem = new StringBuilder();
		if (ordenacao != null) {
			for (ParametrosOrdenacao parametro : ordenacao) {
				if (parametro != null) {
					ordem.append(ordem.length() == 0 ? " ORDER BY " : ", ").append('"').append(parametro.getCampo()).append("\" ").append(parametro.getOrdenacao().getSql());
				}
			}
		}
		return selecionarTabela(metadadosRegistro, filtros, ordem.length() == 0 ? " ORDER BY ID" : ordem.toString(), tamanhoPagina);
	}

	public void atualizarCampo(Registro registro, String campo, String valor) throws ExcecaoAcessoPersistencia {
		List<String> valores = new ArrayList<String>();
		valores.add(nuloSeVazio(valor));
		valores.add(Objects.toString(registro.getId(), null));
		alterar("UPDATE " + tabela(registro.getMetadadosRegistro()) + " SET \"" + campo + "\" = ? WHERE ID = ?", valores);
	}

	/**
	 * Writes every field the record holds.
	 */
	public void atualizar(Registro registro) throws ExcecaoAcessoPersistencia {
		List<String> valores = new ArrayList<String>();
		StringBuilder sql = new StringBuilder("UPDATE ").append(tabela(registro.getMetadadosRegistro())).append(" SET ");
		for (Campo campo : registro.getCampos()) {
			sql.append(valores.isEmpty() ? "\"" : ", \"").append(campo.getID()).append("\" = ?");
			valores.add(nuloSeVazio(campo.getValor()));
		}
		valores.add(Objects.toString(registro.getId(), null));
		alterar(sql.append(" WHERE ID = ?").toString(), valores);
	}

	/**
	 * Stores the record with the next id of its table's sequence and sets that id on it.
	 */
	public void inserir(Registro registro) throws ExcecaoAcessoPersistencia {
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		try {
			PreparedStatement proximoId = proximosIds.get(metadadosRegistro.getId());
			if (proximoId == null) {
				proximoId = conexao.prepareStatement("SELECT NEXT VALUE FOR " + sequencia(metadadosRegistro));
				proximosIds.put(metadadosRegistro.getId(), proximoId);
			}
			long id;
			try (ResultSet resultado = proximoId.executeQuery()) {
				resultado.next();
				id = resultado.getLong(1);
			}
			PreparedStatement insercao = insercoes.get(metadadosRegistro.getId());
			if (insercao == null) {
				StringBuilder colunas = new StringBuilder("ID, ID_PAI, LINHA");
				StringBuilder marcadores = new StringBuilder("?, ?, ?");
				for (MetadadosCampo metadadosCampo : metadadosRegistro.getCampos()) {
					colunas.append(", \"").append(metadadosCampo.getId()).append('"');
					marcadores.append(", ?");
				}
				insercao = conexao.prepareStatement("INSERT INTO " + tabela(metadadosRegistro) + " (" + colunas + ") VALUES (" + marcadores + ")");
				insercoes.put(metadadosRegistro.getId(), insercao);
			}
			insercao.setLong(1, id);
			insercao.setLong(2, registro.getIdPai());
			insercao.setObject(3, registro.getNumeroLinhaArquivo());
			int indice = 4;
			for (MetadadosCampo metadadosCampo : metadadosRegistro.getCampos()) {
				Campo campo = registro.getCampo(metadadosCampo.getId());
				insercao.setString(indice++, campo == null ? null : nuloSeVazio(campo.getValor()));
			}
			insercao.executeUpdate();
			registro.setId(id);
		} catch (SQLException e) {
			throw PersistenciaH2.erro(e);
		}
	}

	public void remover(Registro registro) throws ExcecaoAcessoPersistencia {
		List<String> valores = new ArrayList<String>();
		valores.add(Objects.toString(registro.getId(), null));
		alterar("DELETE FROM " + tabela(registro.getMetadadosRegistro()) + " WHERE ID = ?", valores);
	}

	// The text of the named query with the parameters in place; valores null renders :NAME as a
	// literal, otherwise as ? with its value appended to valores.
	private String montarSql(String idQuery, List<ParametroCampoValor> parametros, List<String> valores) {
		String sql = queries.get(idQuery);
		if (sql == null) {
			throw new IllegalArgumentException("No query named " + idQuery);
		}
		Map<String, String> porNome = new HashMap<String, String>();
		if (parametros != null) {
			for (ParametroCampoValor parametro : parametros) {
				if (!porNome.containsKey(parametro.getId())) {
					porNome.put(parametro.getId(), parametro.getValor());
				}
			}
		}
		StringBuilder resultado = new StringBuilder();
		// The quote character while inside a quoted literal or identifier, else 0.
		char aspas = 0;
		int i = 0;
		while (i < sql.length()) {
			char c = sql.charAt(i);
			char seguinte = (i + 1 < sql.length()) ? sql.charAt(i + 1) : 0;
			if (c == '$' && seguinte == '{') {
				int fim = sql.indexOf('}', i);
				String valor = porNome.get(sql.substring(i + 2, fim));
				resultado.append(valor == null ? "" : COMPARACAO_NUMERICA.matcher(valor).replaceAll("CAST(REPLACE($1, ',', '.') AS DECIMAL(20,6))$2"));
				i = fim + 1;
			} else if (aspas != 0) {
				if (c == aspas) {
					aspas = 0;
				}
				resultado.append(c);
				i++;
			} else if (c == '\'' || c == '"') {
				aspas = c;
				resultado.append(c);
				i++;
			} else if (c == ':' && seguinte == ':') {
				resultado.append("::");
				i += 2;
			} else if (c == ':' && (Character.isLetter(seguinte) || seguinte == '_')) {
				int fim = i + 1;
				while (fim < sql.length() && (Character.isLetterOrDigit(sql.charAt(fim)) || sql.charAt(fim) == '_')) {
					fim++;
				}
				String valor = porNome.get(sql.substring(i + 1, fim));
				if (valores == null) {
					resultado.append(valor == null ? "NULL" : "'" + valor.replace("'", "''") + "'");
				} else {
					resultado.append('?');
					valores.add(valor);
				}
				i = fim;
			} else {
				resultado.append(c);
				i++;
			}
		}
		return resultado.toString();
	}

	// " WHERE ..." for a list of FiltroCampoValorComparador, ParametroCampoValor (equality) or
	// Campo (equality with its value); "" for none.
	private String condicoes(List<?> filtros, List<String> valores) {
		StringBuilder sql = new StringBuilder();
		if (filtros == null) {
			return "";
		}
		for (Object filtro : filtros) {
			String campo;
			String valor;
			EnumComparadores comparador = EnumComparadores.IGUAL;
			if (filtro instanceof FiltroCampoValorComparador) {
				campo = ((FiltroCampoValorComparador) filtro).getCampo();
				valor = ((FiltroCampoValorComparador) filtro).getValor();
				comparador = ((FiltroCampoValorComparador) filtro).getComparador();
			} else if (filtro instanceof ParametroCampoValor) {
				campo = ((ParametroCampoValor) filtro).getId();
				valor = ((ParametroCampoValor) filtro).getValor();
			} else {
				campo = ((Campo) filtro).getID();
				valor = ((Campo) filtro).getValor();
			}
			String coluna = "\"" + campo + "\"";
			sql.append(sql.length() == 0 ? " WHERE " : " AND ");
			if (nuloSeVazio(valor) == null) {
				sql.append(coluna).append(comparador == EnumComparadores.DIFERENTE ? " IS NOT NULL" : " IS NULL");
			} else if (comparador == EnumComparadores.DIFERENTE) {
				sql.append('(').append(coluna).append(" <> ? OR ").append(coluna).append(" IS NULL)");
				valores.add(valor);
			} else {
				sql.append(coluna).append(' ').append(comparador.getSimbolo()).append(" ?");
				valores.add(valor);
			}
		}
		return sql.toString();
	}

	private IIteradorRegistro selecionarTabela(MetadadosRegistro metadadosRegistro, List<?> filtros, String fim, int tamanhoPagina) throws ExcecaoAcessoPersistencia {
		List<String> valores = new ArrayList<String>();
		String sql = "SELECT * FROM " + tabela(metadadosRegistro) + condicoes(filtros, valores) + fim;
		return pesquisar(metadadosRegistro, sql, valores, tamanhoPagina);
	}

	private IIteradorRegistro pesquisar(MetadadosRegistro metadadosRegistro, String sql, List<String> valores, int tamanhoPagina) throws ExcecaoAcessoPersistencia {
		PreparedStatement comando = null;
		try {
			comando = preparar(sql, valores);
			comando.setFetchSize(tamanhoPagina);
			return new IteradorRegistroH2(comando, comando.executeQuery(), metadadosRegistro);
		} catch (SQLException e) {
			try {
				if (comando != null) {
					comando.close();
				}
			} catch (SQLException e2) {
				e.addSuppressed(e2);
			}
			throw PersistenciaH2.erro(e);
		}
	}

	private void alterar(String sql, List<String> valores) throws ExcecaoAcessoPersistencia {
		try (PreparedStatement comando = preparar(sql, valores)) {
			comando.execute();
		} catch (SQLException e) {
			throw PersistenciaH2.erro(e);
		}
	}

	private PreparedStatement preparar(String sql, List<String> valores) throws SQLException {
		PreparedStatement comando = conexao.prepareStatement(sql);
		for (int i = 0; i < valores.size(); i++) {
			comando.setString(i + 1, valores.get(i));
		}
		return comando;
	}

	private static Registro primeiro(IIteradorRegistro iterador) throws ExcecaoAcessoPersistencia {
		try {
			return iterador.next();
		} finally {
			iterador.fechar();
		}
	}

	// Empty fields are stored as NULL.
	private static String nuloSeVazio(String valor) {
		return (valor == null || valor.isEmpty()) ? null : valor;
	}
}
