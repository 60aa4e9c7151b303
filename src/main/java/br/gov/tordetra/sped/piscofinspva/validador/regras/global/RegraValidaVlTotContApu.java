/*
 * Validator hook that raises a warning, not an error, on VL_TOT_CONT_APU for each row of the
 * REGRA_VALIDA_VL_TOT_CONT_APU query. validarRegistro walks the rows, and getInconsistencia builds
 * each warning with the row's field at index 9 as the message argument. That value is converted to
 * a decimal comma and defaults to "0" when empty. Persistence failures become ExcecaoValidacao.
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

public class RegraValidaVlTotContApu extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Returns null rather than an empty array, so no extra message fields are declared.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(
					metadadosRegistro,
					EnumQueries.REGRA_VALIDA_VL_TOT_CONT_APU.toString(),
					Collections.<ParametroCampoValor> emptyList());
			for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));
			}
			// Closes the iterator after every row has been reported.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}
	public Inconsistencia getInconsistencia(Registro registro) {
		final String idMsg = MensagensValidador.MSG_REGRA_VALIDA_VL_TOT_CONT_APU.name();
		final Campo campo = registro.getCampo("VL_TOT_CONT_APU");
		// The message value comes from index 9 of the row, not index 0 as in the adjustment rules,
		// so "4500.10" becomes "4500,10".
		String vlCalc = registro.getCampo(9).getValor().replace('.', ',');
		// An empty value is shown as "0" instead of a blank in the message.
		if (vlCalc.equals("")) {vlCalc = "0";}
		// getAdvertencia makes this a warning, while RegraValidaVlTotContApu3002V2 runs the same
		// query but reports errors.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, vlCalc);
	}
}
