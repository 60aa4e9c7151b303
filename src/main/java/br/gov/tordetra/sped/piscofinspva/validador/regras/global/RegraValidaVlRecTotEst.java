/*
 * Warns about each row returned by the REGRA_VALIDA_VL_REC_TOT_EST query for the given record
 * type, pointing at the VL_REC_TOT_EST field. validarRegistro runs the query with no parameters
 * and passes every row to getInconsistencia. getInconsistencia attaches column 0 of the row as the
 * expected value.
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
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegraValidaVlRecTotEst extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * No other fields are named in this rule's message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		try {

			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VL_REC_TOT_EST.toString(), Collections.emptyList());

			for (Registro registro : registros) {
				inconsistencias.add(this.getInconsistencia(registro));
			}

			// The iterator is closed after all rows are read and before the list is returned.
			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	/**
	 * Always produces a warning, never an error.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_VL_REC_TOT_EST.name();

		Campo campo = registro.getCampo("VL_REC_TOT_EST");

		// Column 0 holds the value reported as expected, with its decimal point turned into a
		// comma, so 2500.00 becomes 2500,00.
		String vlCalc = registro.getCampo(0).getValor().replace('.', ',');

		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, vlCalc);
	}

}
