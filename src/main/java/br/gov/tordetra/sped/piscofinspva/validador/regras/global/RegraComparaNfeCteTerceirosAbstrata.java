/*
 * Base for rules that run a subclass-chosen query with four bound values and report each returned
 * row as an error on one field. Subclasses supply the field name (getChave), the message id
 * (getMsg), the query text (getSql) and the values bound as COD_MOD and REGISTRO010.
 * validarRegistro adds the register id as REGISTRO, iterates the rows and calls getInconsistencia
 * for each.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public abstract class RegraComparaNfeCteTerceirosAbstrata extends
		ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public String[] getOutrosCamposMsg() {
		// Returns an empty array, where several sibling rules return null.
		return new String[] {};
	}

	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// Starts as null so the finally block can tell whether the query ever produced an
		// iterator.
		IIteradorRegistro registros = null;
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		// The getChave value is used twice: as the CHAVE parameter here, and in getInconsistencia
		// as the name of the field to flag.
		parametros.add(new ParametroCampoValor("CHAVE", getChave()));
		parametros.add(new ParametroCampoValor("COD_MOD", getCodMod()));
		parametros.add(new ParametroCampoValor("REGISTRO", metadadosRegistro
				.getId()));
		parametros.add(new ParametroCampoValor("REGISTRO010", getRegistro010()));
		try {
			registros = registroDAO.executarPesquisa(metadadosRegistro,
					getSql(), parametros);

			// Every returned row adds one error, and an empty result gives an empty list.
			for (Registro registro : registros) {

				inconsistencias.add(getInconsistencia(registro));
			}

		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		} finally {
			// Closes the iterator on both success and failure; a close failure also goes up.
			try {
				if (registros != null)
					registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				// If closing fails after the query already failed, this second exception replaces
				// the first one, as Java does for exceptions thrown from a finally block.
				throw new ExcecaoValidacao(e);
			}

		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// The error points at the field named by getChave, and no message parameters are passed.
		Campo campo = registro.getCampo(getChave());

		return FabricaInconsistencia.getSingleton().getErro(getMsg(), registro,
				campo, null);
	}

	protected abstract String getChave();

	protected abstract String getMsg();

	protected abstract String getSql();

	protected abstract String getCodMod();

	protected abstract String getRegistro010();
}
