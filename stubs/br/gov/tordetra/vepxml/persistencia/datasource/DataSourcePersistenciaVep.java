// Stand-in for the outside framework (not available): data source over the stored records of one record type.
package br.gov.tordetra.vepxml.persistencia.datasource;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumOrdenacao;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametrosOrdenacao;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A lookup table over the persisted records of one type: the code is the field campoCodigo and
 * the description the field campoDescricao. The fields are filled from the data source's
 * configuration (configurar); the persistence of the bookkeeping is injected.
 */
public class DataSourcePersistenciaVep implements IDataSource {

	protected String campoCodigo;

	protected String campoDescricao;

	/** Extra filter added to the lookups when not null. */
	protected FiltroCampoValorComparador condicao;

	protected MetadadosRegistro metadadosRegistro;

	@Inject
	protected IPersistencia persistenciaEscrituracao;

	@Inject
	private DescritorEscrituracao descritor;

	protected ParametrosOrdenacao parametrosOrdenacao;

	/** Result of the last filter; closed before the next one is opened. */
	protected IIteradorRegistro scroll;

	/** Configured parameters; "codigoMensagem" is the message of a value not found. */
	protected Map<String, Object> parametros;

	private boolean validar = true;

	/**
	 * Takes the configuration of its id, which is also its parameters: registro (the record type),
	 * campoCodigo, campoDescricao, ordenacao (a field, ascending), condicao ("FIELD,COMPARATOR,value",
	 * an EnumComparadores name) and validar ("false" turns the check off).
	 */
	public void configurar(Map<String, Object> configuracao) {
		this.parametros = configuracao;
		this.metadadosRegistro = descritor.getMetadadosRegistro((String) configuracao.get("registro"));
		this.campoCodigo = (String) configuracao.get("campoCodigo");
		this.campoDescricao = (String) configuracao.get("campoDescricao");
		if (configuracao.get("ordenacao") != null) {
			this.parametrosOrdenacao = new ParametrosOrdenacao(EnumOrdenacao.ASCENDENTE, (String) configuracao.get("ordenacao"));
		}
		if (configuracao.get("condicao") != null) {
			String[] condicao = ((String) configuracao.get("condicao")).split(",", 3);
			this.condicao = new FiltroCampoValorComparador(condicao[0], condicao[2], EnumComparadores.valueOf(condicao[1]));
		}
		this.validar = !"false".equals(configuracao.get("validar"));
	}

	public boolean existe(String codigo) throws ExcecaoAcessoPersistencia {
		return this.persistenciaEscrituracao.getRegistroDAO().selecionarQuantidade(this.metadadosRegistro, getFiltros(campoCodigo, codigo, EnumComparadores.IGUAL)) > 0;
	}

	public IItemDataSourceComValidade getItem(String codigo) throws ExcecaoAcessoPersistencia {
		Registro registro = this.persistenciaEscrituracao.getRegistroDAO().selecionarPrimeiroRegistro(this.metadadosRegistro, getFiltros(campoCodigo, codigo, EnumComparadores.IGUAL));
		return getItemTabelaExterna(registro);
	}

	public void filtrarDataSource(String filtro, int coluna) throws ExcecaoAcessoPersistencia {
		if (this.scroll != null) {
			this.scroll.fechar();
		}
		String campo = (coluna == 0) ? campoCodigo : campoDescricao;
		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
		filtros.add(new FiltroCampoValorComparador(campo, filtro + "%", EnumComparadores.LIKE));
		this.scroll = this.persistenciaEscrituracao.getRegistroDAO().selecionarScrollable(this.metadadosRegistro, filtros, Collections.<ParametrosOrdenacao> singletonList(this.parametrosOrdenacao), 100);
	}

	/**
	 * The rows the last filter left, read to the end (the filter is then used up); with no filter,
	 * every stored row of the type.
	 */
	public int getQtdeItens() throws ExcecaoAcessoPersistencia {
		if (this.scroll == null) {
			List<FiltroCampoValorComparador> filtros = (condicao == null) ? null : Collections.singletonList(condicao);
			return (int) this.persistenciaEscrituracao.getRegistroDAO().selecionarQuantidade(this.metadadosRegistro, filtros);
		}
		int quantidade = 0;
		while (this.scroll.next() != null) {
			quantidade++;
		}
		this.scroll.fechar();
		return quantidade;
	}

	public String getCodigoMensagem() {
		return (parametros == null) ? null : (String) parametros.get("codigoMensagem");
	}

	public Map<String, Object> getParametros() {
		return parametros;
	}

	/**
	 * False turns off the check of the fields bound to this data source.
	 */
	public boolean isValidar() {
		return validar;
	}

	/**
	 * The item of a stored row, or null when there is no row.
	 */
	protected IItemDataSourceComValidade getItemTabelaExterna(Registro registro) {
		if (registro == null) {
			return null;
		}
		final String codigo = registro.getCampo(campoCodigo).getValor();
		final String descricao = (campoDescricao == null) ? null : registro.getCampo(campoDescricao).getValor();
		return new IItemDataSourceComValidade() {

			public String getCodigo() {
				return codigo;
			}

			public String getDescricao() {
				return descricao;
			}
		};
	}

	private List<FiltroCampoValorComparador> getFiltros(String campo, String valor, EnumComparadores comparador) {
		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
		filtros.add(new FiltroCampoValorComparador(campo, valor, comparador));
		if (condicao != null) {
			filtros.add(condicao);
		}
		return filtros;
	}
}
