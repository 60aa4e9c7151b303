package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna.ItemTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the external reference tables, used as data sources of fields. Each table reads the
 * resource "/tabelas/" + simple class name + ".txt" (UTF-8) once per run: lines starting with '#' are
 * comments, the line "versao=<n>" gives the table version, every other line is an item
 * "code|description|valid-from|valid-to|..." with ddMMyyyy dates (empty = open). A table that is
 * consulted registers itself, with its version, in TabelasUtilizadasNaValidacao. The parameters
 * come from the data source configuration; "tabela" names the database table and
 * "codigoMensagem" the message of a value not found.
 */
public abstract class TabelaExterna implements IDataSource {

	private static final Map<Class<?>, Conteudo> CARREGADAS = new HashMap<Class<?>, Conteudo>();

	protected Map<String, Object> parametros;

	/** Items left by the last filter; null before any filter. */
	private List<ItemTabelaExterna> filtrados;

	public void parametrizar(Map<String, Object> parametros) throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		this.parametros = parametros;
	}

	public Map<String, Object> getParametros() {
		return parametros;
	}

	/**
	 * False turns off the check of the fields bound to this table.
	 */
	public boolean isValidar() {
		return true;
	}

	public String getCodigoMensagem() {
		return (parametros == null) ? null : (String) parametros.get("codigoMensagem");
	}

	public boolean existe(String codigo) throws ExcecaoAcessoPersistencia {
		return getItem(codigo) != null;
	}

	/**
	 * The first item with the code, or null.
	 */
	public IItemDataSourceComValidade getItem(String codigo) throws ExcecaoAcessoPersistencia {
		for (ItemTabelaExterna item : getItens()) {
			if (item.getCodigo().equals(codigo)) {
				return criarItem(item);
			}
		}
		return null;
	}

	/**
	 * The item handed out for a row; tables with their own item class override it.
	 */
	protected IItemDataSourceComValidade criarItem(ItemTabelaExterna linha) {
		return linha;
	}

	/**
	 * Keeps the items whose code (column 0) or description (any other column) starts with the
	 * filter.
	 */
	public void filtrarDataSource(String filtro, int coluna) throws ExcecaoAcessoPersistencia {
		List<ItemTabelaExterna> itens = new ArrayList<ItemTabelaExterna>();
		for (ItemTabelaExterna item : getItens()) {
			String valor = (coluna == 0) ? item.getCodigo() : item.getDescricao();
			if (valor.startsWith(filtro)) {
				itens.add(item);
			}
		}
		filtrados = itens;
	}

	public int getQtdeItens() throws ExcecaoAcessoPersistencia {
		return (filtrados == null) ? getItens().size() : filtrados.size();
	}

	/**
	 * The items of the table, in file order.
	 */
	protected List<ItemTabelaExterna> getItens() throws ExcecaoAcessoPersistencia {
		Conteudo conteudo = carregar(getClass());
		TabelasUtilizadasNaValidacao.getSingleton().registrar(getClass().getSimpleName(), conteudo.versao);
		return conteudo.itens;
	}

	private static synchronized Conteudo carregar(Class<?> classe) throws ExcecaoAcessoPersistencia {
		Conteudo conteudo = CARREGADAS.get(classe);
		if (conteudo == null) {
			conteudo = ler("/tabelas/" + classe.getSimpleName() + ".txt");
			CARREGADAS.put(classe, conteudo);
		}
		return conteudo;
	}

	private static Conteudo ler(String recurso) throws ExcecaoAcessoPersistencia {
		InputStream entrada = TabelaExterna.class.getResourceAsStream(recurso);
		if (entrada == null) {
			throw new ExcecaoAcessoPersistencia("External table not found: " + recurso);
		}
		Conteudo conteudo = new Conteudo();
		try (BufferedReader leitor = new BufferedReader(new InputStreamReader(entrada, StandardCharsets.UTF_8))) {
			String linha;
			int numero = 0;
			while ((linha = leitor.readLine()) != null) {
				numero++;
				if (linha.isBlank() || linha.startsWith("#")) {
					continue;
				}
				if (linha.startsWith("versao=")) {
					conteudo.versao = linha.substring("versao=".length()).trim();
					continue;
				}
				String[] colunas = linha.split("\\|", -1);
				Date inicio = lerData(colunas, 2, recurso, numero);
				Date fim = lerData(colunas, 3, recurso, numero);
				conteudo.itens.add(new ItemTabelaExterna(colunas, inicio, fim));
			}
		} catch (IOException e) {
			throw new ExcecaoAcessoPersistencia("External table " + recurso + " cannot be read: " + e.getMessage());
		}
		return conteudo;
	}

	private static Date lerData(String[] colunas, int indice, String recurso, int numero) throws ExcecaoAcessoPersistencia {
		if (indice >= colunas.length || colunas[indice].isEmpty()) {
			return null;
		}
		Date data = UtilData.converterDataSped2Date(colunas[indice]);
		if (data == null) {
			throw new ExcecaoAcessoPersistencia("External table " + recurso + ", line " + numero + ": invalid date " + colunas[indice]);
		}
		return data;
	}

	private static class Conteudo {

		private String versao;

		private final List<ItemTabelaExterna> itens = new ArrayList<ItemTabelaExterna>();
	}
}
