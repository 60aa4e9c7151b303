// Stand-in for the outside framework (not available): entry points of the validator module (import a file, generate the calculated records of a stored file, validate a stored file).
package br.gov.tordetra.vepxml.validador.fachada;

import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.ICoordenadorLeitura;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.h2.PersistenciaH2;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorGeracaoDefault;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorImportacaoDefault;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorValidacaoDefault;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Both passes return the inconsistencies found; an empty map means nothing was rejected.
 */
public class FachadaVepModuloValidador {

	/**
	 * Reads the file into the database the connection settings point to (the one named
	 * nomePersistencia), creating its tables, and runs the import checks (see
	 * CoordenadorImportacaoDefault, which the coordinator must be).
	 */
	public static Map<String, List<Inconsistencia>> importarArquivo(ILeitorEscrituracao leitor, DescritorEscrituracao descritor, ICoordenadorLeitura coordenador, String nomePersistencia, int maximoErros,
			int maximoAdvertencias, ConfiguracaoConexaoPersistencia configuracaoConexao, IMostrarProgresso mostrarProgresso) {
		CoordenadorImportacaoDefault coordenadorImportacao = (CoordenadorImportacaoDefault) coordenador;
		PersistenciaH2 persistencia = new PersistenciaH2(configuracaoConexao, coordenadorImportacao.getConfiguracoes().getCaminhoQueries());
		try {
			persistencia.criarTabelas(descritor);
			return coordenadorImportacao.importar(leitor, descritor, persistencia, maximoErros, maximoAdvertencias);
		} catch (ExcecaoAcessoPersistencia | ExcecaoValidacao | IOException e) {
			throw erro(e);
		} finally {
			persistencia.fechar();
		}
	}

	/**
	 * Runs the validation pass (see CoordenadorValidacaoDefault) over the file stored in the
	 * database the connection settings point to (the one named nomeBD), with the named statements
	 * of the queries file; sessao is filled during the run. Past the maximum of errors or warnings
	 * the run ends with ExcecaoMaximoInconsistenciasUltrapassado.
	 */
	public static Map<String, List<Inconsistencia>> validarEscrituracaoNoBanco(String nomeBD, String caminhoQueries, DescritorEscrituracao descritor, CoordenadorValidacaoDefault coordenador, int maximoErros,
			int maximoAdvertencias, ConfiguracaoConexaoPersistencia configuracaoConexao, IMostrarProgresso mostrarProgresso, SessaoVep sessao) {
		PersistenciaH2 persistencia = new PersistenciaH2(configuracaoConexao, caminhoQueries);
		try {
			return coordenador.validar(descritor, persistencia, sessao, maximoErros, maximoAdvertencias);
		} catch (ExcecaoAcessoPersistencia | ExcecaoValidacao e) {
			throw erro(e);
		} finally {
			persistencia.fechar();
		}
	}

	/**
	 * Runs the generators of the coordinator (see CoordenadorGeracaoDefault) over the file stored
	 * in the database the connection settings point to (the one named nomeBD), with the named
	 * statements of the queries file: the calculated values are filled and the calculated records
	 * inserted or removed in the database. sessao is filled during the run.
	 */
	public static void gerarRegistrosNoBanco(String nomeBD, String caminhoQueries, DescritorEscrituracao descritor, CoordenadorGeracaoDefault coordenador, ConfiguracaoConexaoPersistencia configuracaoConexao,
			IMostrarProgresso mostrarProgresso, SessaoVep sessao) {
		PersistenciaH2 persistencia = new PersistenciaH2(configuracaoConexao, caminhoQueries);
		try {
			coordenador.gerar(descritor, persistencia, sessao);
		} catch (ExcecaoAcessoPersistencia | ExcecaoValidacao e) {
			throw erro(e);
		} finally {
			persistencia.fechar();
		}
	}

	private static ExcecaoVEP erro(Exception causa) {
		ExcecaoVEP excecao = new ExcecaoVEP();
		excecao.initCause(causa);
		return excecao;
	}
}
