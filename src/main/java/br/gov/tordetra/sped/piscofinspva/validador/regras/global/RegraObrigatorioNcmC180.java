/*
 * Runs a parameterless query and reports one error per returned record, attached to that record's
 * COD_NCM field. The query text comes from getQuery, so a subclass can swap in a different query
 * and keep the same iteration and error building. Persistence failures are rethrown as
 * ExcecaoValidacao.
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
import java.util.List;

public class RegraObrigatorioNcmC180 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IIteradorRegistro registrosEncontrados;

		try {
			// The query takes no parameters, so an empty mutable list is passed.
			registrosEncontrados = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), new ArrayList<ParametroCampoValor>());
			for (Registro registro : registrosEncontrados) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closes the iterator only once the loop has read every record.
			registrosEncontrados.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}
	
	/**
	 * Override point: subclasses return another query name, and validarRegistro uses it unchanged.
	 */
	public String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_NCM_C180.toString();
	}

	/**
	 * The error points at the COD_NCM field of the returned record and passes null for the message
	 * parameters.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_NCM_C180.name();
		Campo campo = registro.getCampo("COD_NCM");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

}
