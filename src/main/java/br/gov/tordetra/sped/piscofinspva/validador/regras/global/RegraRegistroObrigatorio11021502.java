/*
 * Raises an error for each row returned by the 1102/1502 mandatory-register query, once all
 * registers have been read. It sends the same child, parent and PIS/COFINS parameters as the rule
 * that forbids these registers. The two differ in the query name, the message id and how the error
 * is built.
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

// 1102 (PIS) / 1502 (COFINS) - registro filho obrigatório sob o registro pai

public class RegraRegistroObrigatorio11021502 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG_FILHO", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		// Only id 1102 maps to PIS; 1502 and any other id map to COFINS.
		parametros.add(new ParametroCampoValor("PIS_COFINS", metadadosRegistro.getId().equals("1102") ? "PIS" : "COFINS"));

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		IIteradorRegistro registros;
		try {
			// Persistence errors in the search or while iterating are rethrown as
			// ExcecaoValidacao.
			registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_OBRIGATORIO_1102_1502.toString(), parametros);

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro, metadadosRegistro));
			}
			// Closed after every row has produced its error.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro, MetadadosRegistro metadadosRegistro) {
		String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name();
		// Built with getErroPai from the returned row and this register's id, not from a field,
		// since the fault is an absent register.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, metadadosRegistro.getId());
	}

	public String[] getOutrosCamposMsg() {
		// Returns null; no extra message fields.
		return null;
	}
}
