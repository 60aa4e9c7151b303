/*
 * Runs the stored query REGRA_PREENCHIMENTO_1101 for a child record type under its parent once all
 * records are read, and reports an error for each returned record. One class serves record 1101
 * and other record types, choosing the message from the record id. The chosen message id is kept
 * in _idMsg and read by getInconsistencia. That method therefore gives the right message only
 * after validarRegistro has set it.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

public class RegraPreenchimento1101 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Holds the message id picked by the latest validarRegistro call; it is null until that call
	 * runs.
	 */
	private String _idMsg = null;
	
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// Only the id 1101 maps to MSG_PREENCHIMENTO_1101; any other id, such as 1501, maps to
			// MSG_PREENCHIMENTO_1501.
			_idMsg = ( metadadosRegistro.getId().equals("1101") ) ? 
								MensagensValidador.MSG_PREENCHIMENTO_1101.name()
								:
								MensagensValidador.MSG_PREENCHIMENTO_1501.name();

			parametros.add(new ParametroCampoValor("FILHO", metadadosRegistro.getId()));
			// getMetadadosRegistroPai must return a parent here. The child and parent ids together
			// scope the query.
			parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_PREENCHIMENTO_1101.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed, not rethrown, so the method returns the errors
			// collected before the failure, possibly none.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// The error is tied to the record id and its metadata id only, with no field named.
		return FabricaInconsistencia.getSingleton().getErro(_idMsg, registro.getId(), registro.getMetadadosRegistro().getId());
	}

	
}
