// Stand-in for the outside framework (not available): reads and writes the stored records and runs the named SQL statements.
package br.gov.tordetra.vepxml.persistencia.dao.registro;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametrosOrdenacao;

import java.math.BigDecimal;
import java.util.List;

/**
 * idQuery is the name of a statement in the queries file; parameters are matched by name and
 * inserted verbatim. A null parameter list means no parameters.
 */
public interface IRegistroDAO {

	/**
	 * Text of the named statement with the parameters substituted.
	 */
	String getSql(String idQuery, List<ParametroCampoValor> parametros);

	/**
	 * Rows come back as records of the given type; extra columns are read by name.
	 */
	IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String idQuery, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia;

	IIteradorRegistro executarPesquisa(String idQuery, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia;

	void executarAlteracao(String idQuery, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia;

	Registro selecionarRegistro(MetadadosRegistro metadadosRegistro, Long id) throws ExcecaoAcessoPersistencia;

	/**
	 * The single record matching the filters; an empty list selects without conditions.
	 */
	Registro selecionarRegistro(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia;

	Registro selecionarPrimeiroRegistro(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia;

	IIteradorRegistro selecionarTodos(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia;

	IIteradorRegistro selecionar(MetadadosRegistro metadadosRegistro, List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia;

	long selecionarQuantidade(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia;

	long selecionarQuantidade(MetadadosRegistro metadadosRegistro, List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia;

	BigDecimal selecionarSoma(MetadadosRegistro metadadosRegistro, String campo, List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia;

	IIteradorRegistro selecionarRegistrosFilhos(MetadadosRegistro metadadosRegistroFilho, Long idPai, List<FiltroCampoValorComparador> filtros) throws ExcecaoAcessoPersistencia;

	IIteradorRegistro selecionarScrollable(MetadadosRegistro metadadosRegistro, List<FiltroCampoValorComparador> filtros, List<ParametrosOrdenacao> ordenacao, int tamanhoPagina) throws ExcecaoAcessoPersistencia;

	void atualizarCampo(Registro registro, String campo, String valor) throws ExcecaoAcessoPersistencia;

	void atualizar(Registro registro) throws ExcecaoAcessoPersistencia;

	/**
	 * Stores a new record and assigns its id.
	 */
	void inserir(Registro registro) throws ExcecaoAcessoPersistencia;

	void remover(Registro registro) throws ExcecaoAcessoPersistencia;
}
