/*
 * Runs a parameterless query and reports one error per returned record, attached to its
 * VL_TOT_AJ_REDUC field. validarRegistro iterates and closes the results, and getInconsistencia
 * builds each error. Persistence failures are rethrown as ExcecaoValidacao.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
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
import java.util.Collections;
import java.util.List;

public class RegraObrigatorioP210AjReduc extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IIteradorRegistro registrosEncontrados;

		try {
			// Passes an immutable empty list because the query has no parameters to bind.
			registrosEncontrados = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_OBRIGATORIO_P210_AJ_REDUC.toString(), Collections.<ParametroCampoValor>emptyList());

			for (Registro registro : registrosEncontrados) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closes the iterator once every returned record has been turned into an
			// inconsistency.
			registrosEncontrados.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	/**
	 * Locates VL_TOT_AJ_REDUC on the returned record so the error points at that field, with null
	 * message parameters.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {

		Campo campo = registro.getCampo("VL_TOT_AJ_REDUC");
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_P210_AJ_REDUC.name(), registro, campo, null);

	}

}
