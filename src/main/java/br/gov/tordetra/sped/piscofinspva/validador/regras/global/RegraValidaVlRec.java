/*
 * Raises a warning on a parent record for each row returned by the REGRA_VALIDA_VL_REC query,
 * naming the child record type being validated. The query runs against the parent's metadata
 * rather than the child's, and with no parameters. getInconsistencia builds each warning from the
 * parent row and the child record id.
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

/**
 * Classe RegraValidaVlRec.java<br>
 *
 * Valida o VL_REC
 */
public class RegraValidaVlRec extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {

			// The search is scoped to the parent record type, so each returned row is a parent
			// record. The parameter list stays empty.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), EnumQueries.REGRA_VALIDA_VL_REC.toString(), parametros);

			for (Registro registro : registros) {

				inconsistencias.add(getInconsistencia(registro, metadadosRegistro));

			}

			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	/**
	 * Builds a warning, not an error, attached to the parent row and carrying the child record id
	 * taken from metadadosRegistro.
	 */
	public Inconsistencia getInconsistencia(Registro registroPai, MetadadosRegistro metadadosRegistro) {
		String idMsg = MensagensValidador.MSG_VALIDA_VL_REC.name();

		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, registroPai, metadadosRegistro.getId());
	}

	/**
	 * Returns null: this rule names no other fields in its message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
